package z5;

class f0_2 {
}
