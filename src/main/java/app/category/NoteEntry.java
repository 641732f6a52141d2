/*
 * Holds one row of the main list in memory through getters and setters, with no validation, so any
 * field may hold any value, including null strings. MainListFragment and NoteListAdapter treat
 * type 1 as a note and show its body; other types show the list summary. getId supplies the row id
 * passed to the editors and the database.
 */
package app.category;

public class NoteEntry {
	private int id;
	private String title;
	private String body;
	/**
	 * 1 marks a note; MainListFragment opens type 2 as a list and ignores other types on a plain
	 * click.
	 */
	private int type;
	private String subtitle;
	private String listSummary;
	private String footer;
	private int sortIndex;	
	private int checkedCount;
	private long syncTime;
	/**
	 * Millisecond value that NoteListAdapter.formatDate turns into the footer date.
	 */
	private long modifiedTime;
	private long createdTime;

	public int getId() {
		return id;
	}

	public String getListSummary() {
		return listSummary;
	}

	
	public String getBody() {
		return body;
	}

	public String getFooter() {
		return footer;
	}

	public int getSortIndex() {
		return sortIndex;
	}	

	public int getCheckedCount() {
		return checkedCount;
	}	


	public long getSyncTime() {
		return syncTime;
	}	

	public long getModifiedTime() {
		return modifiedTime;
	}

	public long getCreatedTime() {
		return createdTime;
	}	

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setListSummary(String listSummary) {
		this.listSummary = listSummary;
	}
	
	public void setBody(String body) {
		this.body = body;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setCheckedCount(int checkedCount) {
		this.checkedCount = checkedCount;
	}


	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}


	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;		
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}


	
	/**
	 * Returns the title, so anything that renders an entry through toString shows it.
	 */
	public String toString() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}//NoteEntry class
