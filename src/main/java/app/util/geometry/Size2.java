/*
 * Mutable holder for an integer width and height, read through getters.
 */
package app.util.geometry;

public class Size2 {
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
