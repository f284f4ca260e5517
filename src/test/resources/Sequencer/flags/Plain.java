class Plain {
    int sum(int a, int b) {
        int c = a + b;
        return c;
    }
}
