package b4j.core;

import java.net.URI;
import java.util.Date;

/**
 * A file attached to an issue. The issue id has a getter but no setter here, so an implementation
 * fixes it.
 */
public interface Attachment extends BugzillaObject {

  /**
   * Property key for an update timestamp; this interface itself declares no update timestamp
   * accessor.
   */
  public static final String UPDATE_TIMESTAMP = "updateTimestamp";

  /**
   * Gets the attachment id.
   * @return the attachment id.
   */
  public String getId();

  /**
   * Sets the attachment id.
   * @param id the attachment id.
   */
  public void setId(final String id);

  /**
   * Gets the id of the issue to which this attachment belongs.
   * @return the id of the issue
   */
  public String getIssueId();

  /**
   * Gets the date this attachment was created.
   * @return the date this attachment was created
   */
  public Date getDate();

  /**
   * Sets the date this attachment was created.
   * @param date The date this attachment was created
   */
  public void setDate(final Date date);

  /**
   * Gets the description of this attachment.
   * @return the description of this attachment
   */
  public String getDescription();

  /**
   * Sets the description of this attachment.
   * @param description The description
   */
  public void setDescription(final String description);

  /**
   * Gets the filename of this attachment.
   * @return the file name
   */
  public String getFilename();

  /**
   * Sets the filename of this attachment.
   * @param filename The filename
   */
  public void setFilename(final String filename);

  /**
   * Gets the mime type or the filetype.
   * @return the filetype of this attachment
   */
  public String getType();

  /**
   * Sets the mime type or the filetype.
   * @param type the filetype
   */
  public void setType(final String type);

  /**
   * Gets the URI of the attachment.
   * @return the URI of the attachment
   */
  public URI getUri();

  /**
   * Sets the URI of the attachment.
   * @param uri the URI of the attachment
   */
  public void setUri(final URI uri);

}
