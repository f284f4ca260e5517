package repository;

import java.util.ArrayList;

/**
 * Represents a sequence of history annotations, each for one revision, for one method.
 * Note: this is a list, because the order is important.
 */
public class InsertionHistory extends ArrayList<Annotation>{}
