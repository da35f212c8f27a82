/*
 * Single-method callback interface; implementations put their work in execute.
 */
package api.request;

public interface Action {
	
	public void execute();
	
}
