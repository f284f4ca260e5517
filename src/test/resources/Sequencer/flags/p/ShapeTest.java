package p;

public class ShapeTest {
    int size() {
        return 1;
    }
}
