package app.permission;

/**
 * One step the user can take so background broadcasts keep working: the settings page to open,
 * its title, and which guide image illustrates it.
 */
public class Suggestion {

    private final PowerSettingIntent intent;
    private final String title;
    private final int imageIndex;

    public Suggestion(PowerSettingIntent intent, String title, int imageIndex) {
        this.intent = intent;
        this.title = title;
        this.imageIndex = imageIndex;
    }

    public PowerSettingIntent getIntent() {
        return intent;
    }

    public String getTitle() {
        return title;
    }

    public int getImageIndex() {
        return imageIndex;
    }
}
