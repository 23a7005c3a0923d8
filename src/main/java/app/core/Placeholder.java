/*
 * Empty class with a public no-argument constructor and no members.
 */
package app.core;

public class Placeholder
{
	public Placeholder()
	{
		
	}
}
