package androidx.work.impl;

/** Stand-in for the work manager's database of work; the app holds it without querying it. */
public class WorkDatabase {
}
