package model;

/**
 * One entry of the "backhome" XML list (a {@code file} element): its name, page address
 * ({@code html}), sort key and 1-based place in the list; {@link #finish} takes the number from the
 * sort key once the element ends.
 */
public class BackHomeItem {
    private String name;
    private String html;
    private String sort;
    private int index;
    private int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNumber() {
        return number;
    }

    /** The element has ended: its number is the sort key (the place in the list without one). */
    public void finish() {
        number = sort != null && sort.trim().matches("\\d+") ? Integer.parseInt(sort.trim()) : index;
    }
}
