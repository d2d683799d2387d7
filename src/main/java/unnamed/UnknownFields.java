package unnamed;

import java.util.ArrayList;

/** A repeated field's list of entries. */
public final class UnknownFields extends ArrayList<Object> {}
