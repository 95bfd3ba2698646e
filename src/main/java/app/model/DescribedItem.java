package app.model;

/**
 * Superclass of described classes.
 */
public abstract class DescribedItem {
    /**
     * toString always defers to describe, so subclasses change the text only by overriding
     * describe.
     */
    @Override
    public String toString() {
        return describe();
    }

    /**
     * Returns the text used by toString.
     */
    public abstract String describe();
}
