/*
 * Carries one task's id, owning category id, title, notes, done state and priority as plain
 * mutable fields with getters and setters.
 */
package app.category;

public class TaskItem {
	     
	    private int categoryId;
	    private String title;
	    private String notes;
	    private int taskId;
	    /**
	     * TaskListAdapter treats 1 as done (struck-through gray title, done icon) and any other
	     * value as not done.
	     */
	    private int done;
	    private int priority;

		public int getTaskId() {
			return taskId;
		}
		public int getCategoryId() {
			return categoryId;
		}
		public String getTitle() {
			return title;
		}
		
		public int getDone() {
			return done;
		}
		
		public String getNotes() {
			return notes;
		}
		
		public int getPriority() {
			return priority;
		}
		
		public void setTaskId(int id) {
			this.taskId = id;
		}
		public void setCategoryId(int id) {
			this.categoryId = id;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setDone(int done) {
			this.done = done;
		}
		public void setNotes(String notes) {
			this.notes = notes;
		}
		public void setPriority(int topPriority) {
			this.priority = topPriority;
		}

		
		@Override
	    public String toString() {
	        return "";
	    }
	}
