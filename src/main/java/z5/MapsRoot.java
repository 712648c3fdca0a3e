/*
 * The empty root of the chain that JvmMaps extends.
 */
package z5;

class MapsRoot {
}
