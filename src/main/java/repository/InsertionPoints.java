package repository;

import java.util.ArrayList;

/**
 * A list of insertion points.
 */
public class InsertionPoints extends ArrayList<InsertionPoint>{}
