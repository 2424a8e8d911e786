/*
 * Holds an immutable pairing of a language code with its display name; both are set once in the
 * constructor and only read afterwards.
 */
package in.cytara.interpreter.Models;

public class LanguageModel {

    private String languagecode;

    private String languagename;

    public LanguageModel(String languagecode, String languagename) {
        this.languagecode = languagecode;
        this.languagename = languagename;
    }

    public String getLangCode() {
        return this.languagecode;
    }

    public String getLangName() {
        return this.languagename;
    }

}
