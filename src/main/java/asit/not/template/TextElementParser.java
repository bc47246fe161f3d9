package asit.not.template;

/**
 * Can be used to parse an xml structure with the help of an
 * TextElementFactory
 * 
 * 
 */
public abstract class TextElementParser
{
	/**
	 * Stays null until setTextElementFactory is called.
	 */
	protected TextElementFactory factory_ = null;

	public void setTextElementFactory(TextElementFactory factory)
	{
		factory_ = factory;
	}

}
