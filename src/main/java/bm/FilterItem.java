/*
 * One name and a selected flag, in public fields with getters but no setters.
 */
package bm;

/** One choice of the conversation list's filter drop-down. */
public class FilterItem {
    public String name;
    public boolean selected;

    public String getName() { return name; }
    public boolean isSelected() { return selected; }
}
