package net.sourceforge.raltetro.ui;

import java.awt.Font;

/**
 * <p>
 * This class provide the fonts shared by the user interface.
 * </p>
 * <p>
 * <b>Title: </b>FontManager
 * </p>
 */
public final class FontManager {

    /**
     * Null until getFontLogo first creates it.
     */
    public static Font logoFont;
    /**
     * Public, non-final and shared: reassigning one changes it for every later user in the UI.
     */
    public static Font smallArialFont = new Font("Arial", Font.PLAIN, 10);
    public static Font normalArialFont = new Font("Arial", Font.PLAIN, 12);
    public static Font headerArialFont = new Font("Arial", Font.BOLD, 12);

    public static Font bigDialogFont = new Font("Dialog", Font.PLAIN, 14);
    public static Font smallDialogFont = new Font("Dialog", Font.PLAIN, 10);

    public static Font normalSerifFont = new Font("Serif", Font.PLAIN, 12);

    public static Font normalSansSerifFont = new Font("SansSerif", Font.PLAIN, 12);
    public static Font bigSansSerifFont = new Font("SansSerif", Font.BOLD, 14);

    /**
     * Private and not called in this class, so no instance exists and init never runs.
     */
    private FontManager() {
        init();
    }

    /**
     * Initialize all fonts
     */
    private void init() {
        try {
            logoFont = new Font("Arial", Font.BOLD, 24);
        }
        catch (Exception e) {
            logoFont = new Font("Arial", Font.BOLD, 24);
        }
    }

    public static Font getFontLogo(int style, float size) {
        // The constructor is never run, so create the logo font on first use
        if (logoFont == null) {
            logoFont = new Font("Arial", Font.BOLD, 24);
        }
        // deriveFont returns a new font, so the shared logo font stays bold 24. For example,
        // (Font.PLAIN, 36f) gives plain Arial at 36.
        return logoFont.deriveFont(style, size);
    }
}
