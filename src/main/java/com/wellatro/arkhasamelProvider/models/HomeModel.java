/*
 * Holds one menu entry that a constructor sets once and the getters then only read; the
 * five-argument form fills every field, the two-argument form only a title and a target.
 */
package com.wellatro.arkhasamelProvider.models;

/**
 * One menu entry: icon, title and description resources, accent colour and the activity it opens.
 */
public class HomeModel {
    private int icon;
    private int title;
    private int description;
    private int color;
    private Class<?> targetClass;

    public HomeModel(int icon, int title, int description, int color, Class<?> targetClass) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.color = color;
        this.targetClass = targetClass;
    }

    /**
     * Short form for a text-only entry: icon, description and colour keep Java's default 0, so
     * their getters return 0, which is never a valid resource id.
     */
    public HomeModel(int title, Class<?> targetClass) {
        this.title = title;
        this.targetClass = targetClass;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public int getDescription() {
        return description;
    }

    public int getColor() {
        return color;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }
}
