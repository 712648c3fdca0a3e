package z5;

class j0_2 extends h0_2 {
}
