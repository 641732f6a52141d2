/*
 * Holds one category's name, numeric id and default marker as a mutable bean that the category
 * list reads.
 */
package app.category;

public class CategoryItem {
	     
	    private String name;
	    private int id;
	    /**
	     * Only 1 marks a default category, which the list refuses to delete.
	     */
	    private int defaultFlag;

		public int getDefaultFlag() {
			return defaultFlag;
		}
		public String getName() {
			return name;
		}
		public int getId() {
			return id;
		}
	    
		public void setDefaultFlag(int defaultFlag) {
			this.defaultFlag = defaultFlag;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setId(int id) {
			this.id = id;
		}

		@Override
	    public String toString() {
	        return "";
	    }
	}
