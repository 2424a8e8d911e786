/*
 * Holds a mutable pair of source and target language strings, filled either through the
 * two-argument constructor or through the setters.
 */
package in.cytara.interpreter.Models.MenuModels;

public class TranslationListModel {

    /**
     * Both fields stay null after the empty constructor until setLangFrom and setLangTo are
     * called.
     */
    String _language_from;
    String _language_to;

    // Empty constructor
    public TranslationListModel(){

    }
    // constructor
    public TranslationListModel(String language_from, String language_to){
        this._language_from = language_from;
        this._language_to = language_to;
    }

    public String getLangFrom(){
        return this._language_from;
    }

    public void setLangFrom(String _language_from){
        this._language_from = _language_from;
    }

    public String getLangTo(){
        return this._language_to;
    }

    public void setLangTo(String _language_to){
        this._language_to = _language_to;
    }
}
