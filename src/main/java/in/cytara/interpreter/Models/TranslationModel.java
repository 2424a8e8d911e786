/*
 * Holds a read-only translation record: language names and codes, source and translated text, and
 * an id, all fixed by the single constructor with no setters.
 */
package in.cytara.interpreter.Models;

public class TranslationModel {

    String language_from, language_from_code,
            language_to, language_to_code,
            from_text, to_text;

    int id;


    /**
     * The id comes last here, whereas Translation's constructor takes it first, so converting
     * between the two classes means reordering the arguments.
     */
    public TranslationModel(String language_from, String language_from_code,
                            String language_to, String language_to_code,
                            String from_text, String to_text,
                            int id) {

        // No argument is checked, so null strings pass straight through to the getters.
        this.language_from = language_from;
        this.language_from_code = language_from_code;
        this.language_to = language_to;
        this.language_to_code = language_to_code;
        this.from_text = from_text;
        this.to_text = to_text;
        this.id = id;
    }

    public String getLangFrom() {
        return language_from;
    }

    public String getLangFromCode() {
        return language_from_code;
    }

    public String getLangTo() {
        return language_to;
    }

    public String getLangToCode() {
        return language_to_code;
    }

    public String getFromText() {
        return from_text;
    }

    public String getToText() {
        return to_text;
    }

    public int getId() {
        return id;
    }
}
