/*
 * Abstract base for a word with learned and active flags; subclasses implement every accessor and
 * also setEntry, which has no backing field here, so storing the entry is up to them.
 */
package city.drill.app.dictionary.model;

public abstract class DictionaryWord {
    protected String word;
    protected boolean learned;
    protected boolean active;

    public abstract String getWord();

    public abstract boolean isLearned();

    public abstract boolean isActive();

    public abstract void setEntry(DictionaryEntry dictionaryEntry);

    public abstract void setLearned(boolean z);

    public abstract void setActive(boolean z);

    public abstract void setWord(String str);
}
