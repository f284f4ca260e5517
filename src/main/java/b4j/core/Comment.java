package b4j.core;

import java.util.Collection;
import java.util.Date;

/**
 * A comment on an issue, with creation and update metadata kept apart: getAuthor and
 * getCreationTimestamp describe the original post, getUpdateAuthor and getUpdateTimestamp the last
 * change. The issue id has a getter but no setter here. Attachments are plain strings.
 * setAttachments, addAttachments and removeAttachments each have a collection form and a varargs
 * form. By contract, getAttachments yields an empty list rather than null when there are none.
 */
public interface Comment extends BugzillaObject {

  /**
   * Gets the comment id.
   * @return the comment id
   */
  public String getId();

  /**
   * Sets the id of the comment.
   * @param id the comment id
   */
  public void setId(final String id);

  /**
   * Gets the id of the issue, to which this comment belongs.
   * @return the id of the issue
   */
  public String getIssueId();

  /**
   * Gets the author of this comment.
   * @return the author
   */
  public User getAuthor();

  /**
   * Sets the author of this comment.
   * @param author The author
   */
  public void setAuthor(final User author);

  /**
   * Gets the date of creation.
   * @return The date when the comment was created.
   */
  public Date getCreationTimestamp();

  /**
   * Sets the date of creation.
   * @param creationDate the date of creation
   */
  public void setCreationTimestamp(final Date creationDate);

  /**
   * Gets the text of the comment.
   * @return the text of the comment
   */
  public String getTheText();

  /**
   * Sets the text of the comment.
   * @param theText the text of the comment
   */
  public void setTheText(final String theText);

  /**
   * Gets the update date of this comment.
   * @return The update date of this comment.
   */
  public Date getUpdateTimestamp();

  /**
   * Sets the update date of this comment.
   * @param updateDate the update date of this comment
   */
  public void setUpdateTimestamp(final Date updateDate);

  /**
   * Gets the last update user.
   * @return last update user
   */
  public User getUpdateAuthor();

  /**
   * Sets the last update user.
   * @param userId last update user
   */
  public void setUpdateAuthor(final User userId);

  /**
   * Gets the list of attachments that are associated with this comment or an
   * empty list, if there are no attachments associated with this comment.
   * @return the list of the attachments of this comment or an empty list if
   * there are no attachments
   */
  public Collection<String> getAttachments();

  /**
   * Sets the list of attachments.
   * @param attachments the list of attachments
   */
  public void setAttachments(final Collection<String> attachments);

  /**
   * Sets the list of attachments.
   * @param attachments the array of attachments
   */
  public void setAttachments(final String... attachments);

  /**
   * Sets the list of attachments by attachment ids.
   * @param attachmentIds The list of attachment ids
   */
  public void setAttachmentIds(final Collection<String> attachmentIds);

  /**
   * Adds the list of attachments to the ones belonging to this comment.
   * @param attachments the list of attachments that are added
   */
  public void addAttachments(final Collection<String> attachments);

  /**
   * Adds the list of attachments to the ones belonging to this comment.
   * @param attachments the array of attachments that is added
   */
  public void addAttachments(final String... attachments);

  /**
   * Removes the attachments that are contained in the given collection
   * from the list of attachments belonging to this comment.
   * @param attachments the list of attachments to be removed
   */
  public void removeAttachments(final Collection<String> attachments);

  /**
   * Removes the attachments that are contained in the given array
   * from the list of attachments belonging to this comment.
   * @param attachments the array of attachments to be removed
   */
  public void removeAttachments(final String... attachments);

  /**
   * Removes all attachments from this comment.
   */
  public void removeAllAttachments();

  /**
   * Retrieves the number of attachments of this comment.
   * @return the number of attachments of this comment
   */
  public int getAttachmentCount();

}
