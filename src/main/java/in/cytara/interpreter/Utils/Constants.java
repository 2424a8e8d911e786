/*
 * Gathers string constants shared across the app as keys and fixed values. As compile-time
 * constants they are inlined into the classes that use them, so changing a value means recompiling
 * those classes.
 */
package in.cytara.interpreter.Utils;

public class Constants {

    public static final String PRODUCT_ID = "123interpreteradmonthly123";

    public static final String LANGPREFERENCES = "LangPrefs";

    public static final String SOURCE = "source";

    public static final String TARGET = "target";

    public static final String SOURCENAME = "sourcename";

    public static final String SOURCECODE = "sourcecode";

    public static final String TARGETNAME = "targetname";

    public static final String TARGETCODE = "targetcode";

    public static final String AUTOSPEAK = "autospeak";

    public static final String FROMWHERE = "fromwhere";

    public static final String TEXTTOTEXT = "texttotext";

    public static final String SPEECHTOSPEECH = "speechtospeech";

    public static final String LANGUAGEFROM = "lang_from";

    public static final String LANGUAGETO = "lang_to";

    public static final String PACKAGE_NAME = "in.cytara.interpreter";

    /**
     * This is a String rather than a boolean, so reading it as a flag needs Boolean.parseBoolean
     * or an equals check.
     */
    public static final String AD_CHECK = "false";
}
