/*
 * An empty link in the inheritance chain between Maps and CommonMaps.
 */
package z5;

class MapsBase extends CommonMaps {
}
