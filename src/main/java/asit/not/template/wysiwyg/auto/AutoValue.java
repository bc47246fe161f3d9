package asit.not.template.wysiwyg.auto;

/**
 * A value that a template field computes itself, registered in AutoValueFactory under its id.
 */
public interface AutoValue {

	public String getAutoValue(String content, String[] params, int mode);

	public String getId();
}
