package p;

public abstract class Shape<T> {
    private int size;

    public Shape() {
    }

    Shape(int size) {
        this.size = size;
    }

    abstract void draw(T[] parts, java.util.List<String> names);

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    void nothing() {
    }

    native void poke();

    Runnable later(int times) {
        if (times > 0) {
            return null;
        }
        return new Runnable() {
            public void run() {
                nothing();
            }
        };
    }

    interface Listener {
        void heard(long when);
    }

    enum Size {
        SMALL;

        int twice() {
            return 2;
        }
    }
}
