package com.solverix.model;

/**
 * A task: its title, its image path under AppConstants.IMAGE_URL and its app's package name.
 */
public class TaskItem {

    String title;
    String image;
    String packageName;

    public TaskItem(String title, String image, String packageName) {
        this.title = title;
        this.image = image;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPackageName() {
        return packageName;
    }
}
