package unnamed;

/**
 * This defines methods for getting the primary, secondary and tertiary strings.
 */
public interface StringSource
{
	/**
	 * The interface sets no rule on order or null results.
	 */
	public String getPrimary();
	
	public String getSecondary();
	
	public String getTertiary();

}
