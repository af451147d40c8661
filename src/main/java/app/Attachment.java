/*
 * Holds an immutable label box: the rule that places it, plus its width and height. All three are
 * fixed at construction and read through plain accessors.
 */
package app;

/**
 * A label box attached to an edge, placed on one of its segments by its rule.
 */
public class Attachment {

    private final AttachmentRule rule;

    private final double width;

    private final double height;

    public Attachment(AttachmentRule rule, double width, double height) {
        this.rule = rule;
        this.width = width;
        this.height = height;
    }

    public AttachmentRule rule() {
        return rule;
    }

    public double width() {
        return width;
    }

    public double height() {
        return height;
    }
}
