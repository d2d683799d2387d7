/* Stand-in for the other bundled copy of the media library's seek map. */
package unnamed;

public interface SeekPointSource extends SeekMapSource {
}
