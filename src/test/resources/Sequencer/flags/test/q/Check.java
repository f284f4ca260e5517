package q;

class Check {
    void checks() {
    }
}
