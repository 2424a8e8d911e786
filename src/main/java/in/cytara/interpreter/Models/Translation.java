/*
 * Holds one translation record: the source and target language, each as a name plus a code, the
 * source text with its translated text, and an integer id. One constructor takes the id and the
 * other leaves it for setId, and every field has a getter and a setter.
 */
package in.cytara.interpreter.Models;

public class Translation {

    /**
     * Unless the id-taking constructor or setId is used, this stays at the int default of 0.
     */
    int _id;
    /**
     * Each language is held twice, as a name and as a code, and the two are set independently, so
     * nothing here keeps a name matching its code.
     */
    String _language_from;
    String _language_from_code;
    String _language_to;
    String _language_to_code;
    String _from_text;
    String _to_text;

    // Empty constructor
    public Translation() {

    }

    // constructor
    public Translation(int id, String _language_from, String _language_from_code,
                       String _language_to, String _language_to_code, String from_text,
                       String to_text) {
        this._id = id;
        this._language_from = _language_from;
        this._language_from_code = _language_from_code;
        this._language_to = _language_to;
        this._language_to_code = _language_to_code;
        this._from_text = from_text;
        this._to_text = to_text;
    }

    // constructor
    public Translation(String _language_from, String _language_from_code,
                       String _language_to, String _language_to_code, String from_text,
                       String to_text) {
        // The id is not assigned here, so a record built this way reports getId() as 0 until setId
        // is called.
        this._language_from = _language_from;
        this._language_from_code = _language_from_code;
        this._language_to = _language_to;
        this._language_to_code = _language_to_code;
        this._from_text = from_text;
        this._to_text = to_text;
    }

    public int getId() {
        return this._id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public String getLangFrom() {
        return this._language_from;
    }

    public void setLangFrom(String _language_from) {
        this._language_from = _language_from;
    }

    public String getLangFromCode() {
        return this._language_from_code;
    }

    public void setLangFromCode(String _language_from_code) {
        this._language_from_code = _language_from_code;
    }

    public String getLangTo() {
        return this._language_to;
    }

    public void setLangTo(String _language_to) {
        this._language_to = _language_to;
    }

    public String getLangToCode() {
        return this._language_to_code;
    }

    public void setLangToCode(String _language_to_code) {
        this._language_to_code = _language_to_code;
    }

    public String getFromText() {
        return this._from_text;
    }

    public void setFromText(String _from_text) {
        this._from_text = _from_text;
    }

    public String getToText() {
        return this._to_text;
    }

    public void setToText(String _to_text) {
        this._to_text = _to_text;
    }
}
