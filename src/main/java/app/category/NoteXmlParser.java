/*
 * Reads an XML stream with a pull parser and turns its elements into TaskItem or NoteEntry
 * records. Both parse methods walk the events the same way. A start tag clears the shared text
 * field and, on the record tag, starts a new record. A text event stores its content. An end tag
 * hands the stored text to the matching setter of the record being built, and the record's own end
 * tag appends that record to the result list. Tag names are compared without regard to case.
 */
package app.category;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NoteXmlParser {
    

    /**
     * Holds the latest TEXT event. Each start tag clears it, so an empty element reads "" rather
     * than a value left from an earlier element.
     */
    private String text;
    /**
     * NoteEntry under construction; it is null outside a NOTES element, so end tags there are
     * skipped.
     */
    private NoteEntry currentNote;
    private TaskItem currentItem;
    /**
     * Both result lists are created once in the constructor and never cleared, so every call
     * appends to what earlier calls collected and returns that same list.
     */
    List notes;
    List items;

    public NoteXmlParser() {
        notes = new ArrayList();
        items = new ArrayList();
    }

    /**
     * Reads LISTITEM elements into TaskItem records and returns the shared items list. On an XML
     * or I/O error the stack trace is printed and the items finished before the error are
     * returned.
     */
    public List parseListItems(InputStream is) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // A null encoding leaves the parser to detect the encoding from the stream.
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName() gives null for text events, so tagname is read only in the two tag
                // cases.
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        text = "";
                        if (tagname.equalsIgnoreCase("LISTITEM")) {

                            // A LISTITEM start inside an unfinished one replaces the current item,
                            // which is then never added.
                            currentItem = new TaskItem();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // For example, <list_item_priority>3</list_item_priority> gives a start
                        // tag (text ""), this event (text "3") and an end tag that calls
                        // setPriority(3). Whitespace between tags also lands here, but the next
                        // start tag clears it.
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        // Tags outside a LISTITEM, such as a note's id, belong to no item.
                        if (currentItem == null) break;
                        if (tagname.equalsIgnoreCase("LISTITEM")) {
                            // add current TaskItem to items list
                            items.add(currentItem);
                            currentItem = null;

                        } else if (tagname.equalsIgnoreCase("id")) {
                            // Integer.parseInt throws NumberFormatException on an empty element or
                            // non-numeric text; neither catch clause handles it, so it leaves the
                            // method.
                            currentItem.setTaskId(Integer.parseInt(text));

                        } else if (tagname.equalsIgnoreCase("list_id")) {
                            currentItem.setCategoryId(Integer.parseInt(text));

                        } else if (tagname.equalsIgnoreCase("list_item")) {
                            currentItem.setTitle(text);

                        } else if (tagname.equalsIgnoreCase("list_item_complete")) {
                            currentItem.setDone(Integer.parseInt(text));

                        } else if (tagname.equalsIgnoreCase("list_item_date")) {
                            currentItem.setNotes(text);

                        } else if (tagname.equalsIgnoreCase("list_item_priority")) {
                            currentItem.setPriority(Integer.parseInt(text));
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parsing stops at the first error; items added before it stay in the returned list.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }
    /**
     * Same walk as parseListItems, but NOTES elements become NoteEntry records collected in the
     * notes list.
     */
    public List parseNotes(InputStream is) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        text = "";
                        if (tagname.equalsIgnoreCase("NOTES")) {

                            currentNote = new NoteEntry();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (currentNote == null) break;
                        if (tagname.equalsIgnoreCase("NOTES")) {
                            // add current NoteEntry to notes list
                            notes.add(currentNote);
                            currentNote = null;
                        } else if (tagname.equalsIgnoreCase("id")) {
                            // "id" is matched in both methods and goes to the record currently
                            // being built, if any.
                            currentNote.setId(Integer.parseInt(text));
                        } else if (tagname.equalsIgnoreCase("user_name")) {
                            currentNote.setSubtitle(text);
                        } else if (tagname.equalsIgnoreCase("note_subject")) {
                            currentNote.setTitle(text);
                        } else if (tagname.equalsIgnoreCase("note_body")) {
                            currentNote.setBody(text);
                        } else if (tagname.equalsIgnoreCase("note_category")) {
                            currentNote.setFooter(text);
                        } else if (tagname.equalsIgnoreCase("note_color")) {
                            currentNote.setSortIndex(Integer.parseInt(text));
                        } else if (tagname.equalsIgnoreCase("note_type")) {
                            currentNote.setType(Integer.parseInt(text));
                        } else if (tagname.equalsIgnoreCase("note_date")) {
                            // The date-like fields are read as whole numbers with Long.parseLong,
                            // which fails the same way on empty or non-numeric text.
                            currentNote.setModifiedTime(Long.parseLong(text));
                        } else if (tagname.equalsIgnoreCase("note_due_date")) {
                            currentNote.setCreatedTime(Long.parseLong(text));
                        } else if (tagname.equalsIgnoreCase("note_complete")) {
                            currentNote.setCheckedCount(Integer.parseInt(text));
                        } else if (tagname.equalsIgnoreCase("note_completed_date")) {
                            currentNote.setSyncTime(Long.parseLong(text));
                        } else if (tagname.equalsIgnoreCase("extraT1")) {
                            currentNote.setListSummary(text);
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return notes;
    }

}
