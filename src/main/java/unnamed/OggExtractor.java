/*
 * Finds byte positions in the Ogg data between startOffset and endOffset by reading page headers.
 * One state machine exists in two copies that share all fields: readFromSource with seekToTime for
 * SourceInput, and readFromInput with startSeek for StreamInput. State 0 jumps near the end, 1
 * scans pages for the final granule, 2 bisects bytes towards a target granule, 3 steps page by
 * page, and 4 is done. Each read call returns a byte position the caller must move to before
 * calling again, -1 when finished, or a negative encoded granule.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggExtractor implements InputPageSeeker, PageSeeker {
    public final long startOffset;
    public final long endOffset;
    public final Object source;
    public final Object pageReader;
    /**
     * The constructors set only 0 or 4, seekToTime and startSeek set 2, and states 1 and 3 are
     * reached only inside the read methods.
     */
    public int state;
    /**
     * Final granule of the stream. While it is 0, createSeekPoints and createSeekMap return null.
     */
    public long totalSamples;
    /**
     * Holds the input position captured on entering state 0. State 1 returns it, so the caller
     * goes back there after the end scan.
     */
    public long firstPageTime;
    public long targetTime;
    /**
     * searchStart and searchEnd bound the byte window still being bisected; lastGranule and
     * endGranule are the granules known at its lower and upper edges.
     */
    public long searchStart;
    public long searchEnd;
    public long lastGranule;
    public long endGranule;

    /**
     * Requires startOffset >= 0 and endOffset > startOffset. If initialGranule equals endOffset -
     * startOffset, or overflowMode is set, durationUs becomes totalSamples and no scan is needed.
     * For example, offsets 1000 and 9000 with initialGranule 8000 start in state 4, while 7999
     * starts in state 0.
     */
    public OggExtractor(OggStream source, long startOffset, long endOffset, long initialGranule,
                        long durationUs, boolean overflowMode, boolean reserved) {
        ArgChecks.checkArgument(startOffset >= 0L && endOffset > startOffset);
        this.source = source;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        if (initialGranule != endOffset - startOffset && !overflowMode) {
            this.state = 0;
        } else {
            this.totalSamples = durationUs;
            this.state = 4;
        }
        // The two constructors differ only in the PageHeader argument.
        this.pageReader = new PageHeader(1);
    }

    public OggExtractor(OggStream source, long startOffset, long endOffset, long initialGranule,
                        long durationUs, boolean overflowMode) {
        ArgChecks.checkArgument(startOffset >= 0L && endOffset > startOffset);
        this.source = source;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        if (initialGranule != endOffset - startOffset && !overflowMode) {
            this.state = 0;
        } else {
            this.totalSamples = durationUs;
            this.state = 4;
        }
        this.pageReader = new PageHeader(0);
    }

    @Override
    public final SeekPointSource createSeekPoints() {
        if (this.totalSamples == 0L) {
            return null;
        }
        return new OggSeekPoints(this);
    }

    @Override
    public final SeekMapSource createSeekMap() {
        if (this.totalSamples == 0L) {
            return null;
        }
        return new OggSeekMap(this);
    }

    @Override
    public final long readFromSource(SourceInput input) throws IOException {
        int oggState = this.state;
        long end = this.endOffset;
        PageHeader pageHeader = (PageHeader) this.pageReader;
        long granuleSample;
        switch (oggState) {
            case 0:
                this.firstPageTime = input.position;
                this.state = 1;
                // With endOffset 1,000,000 the bound is 934,693. If the input is still before it,
                // the caller is sent there first; otherwise the scan starts from the current
                // position. State is already 1, so the next call scans.
                long bound = end - 65307L;
                if (bound > this.firstPageTime) {
                    return bound;
                }
                // fall through
            case 1:
                // Walk the pages up to the end to find the last granule.
                pageHeader.flags = 0;
                pageHeader.granule = 0L;
                pageHeader.segments = 0;
                pageHeader.headerSize = 0;
                pageHeader.bodySize = 0;
                // Failing to find even one page throws EOFException; later misses only end the
                // loop.
                if (!pageHeader.skipToNextPage(input, -1L)) {
                    throw new EOFException();
                }
                pageHeader.populate(input, false);
                input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
                granuleSample = pageHeader.granule;
                // The walk stops at a page with flag bit 4 set, when no further page is found,
                // once the position reaches endOffset, when a header fails to parse, or when
                // skipping a body hits the end of input. granuleSample keeps the granule of the
                // last page skipped in full.
                while ((pageHeader.flags & 4) != 4 && pageHeader.skipToNextPage(input, -1L)
                        && input.position < end && pageHeader.populate(input, true)) {
                    int pageLength = pageHeader.headerSize + pageHeader.bodySize;
                    try {
                        input.skipFully(pageLength);
                    } catch (EOFException eOFException) {
                        break;
                    }
                    granuleSample = pageHeader.granule;
                }
                // The scan result becomes totalSamples and the machine finishes; returning
                // firstPageTime sends the caller back to where reading began.
                this.totalSamples = granuleSample;
                this.state = 4;
                return this.firstPageTime;
            case 2:
                // Bisect the byte range towards the page holding the target granule.
                long low = this.searchStart;
                long high = this.searchEnd;
                long offset;
                // An empty window ends bisection and falls through to the page-by-page scan.
                if (low == high) {
                    offset = -1;
                } else {
                    long searchFrom = input.position;
                    boolean found = pageHeader.skipToNextPage(input, high);
                    if (found) {
                        pageHeader.populate(input, false);
                        input.peekPosition = 0;
                        long gran = pageHeader.granule;
                        long sampleDiff = this.targetTime - gran;
                        int pageLength = pageHeader.headerSize + pageHeader.bodySize;
                        // A page whose granule is at or below the target by less than 72,000 ends
                        // bisection with offset -1. Otherwise the window shrinks. A target before
                        // the page moves searchEnd back to where this search began; a target at
                        // least 72,000 past it moves searchStart past the page.
                        if (sampleDiff < 0L || sampleDiff >= 72000L) {
                            if (sampleDiff < 0L) {
                                this.searchEnd = searchFrom;
                                this.endGranule = gran;
                            } else {
                                this.searchStart = input.position + pageLength;
                                this.lastGranule = gran;
                            }
                            long rangeEnd = this.searchEnd;
                            long rangeStart = this.searchStart;
                            long bytesRemaining = rangeEnd - rangeStart;
                            // Windows under 100,000 bytes are not interpolated. searchEnd
                            // collapses onto searchStart and the caller is sent there, so the next
                            // call sees an empty window and enters state 3.
                            if (bytesRemaining < 100000L) {
                                this.searchEnd = rangeStart;
                                offset = rangeStart;
                            } else {
                                offset = input.position;
                                long granuleRange = this.endGranule - this.lastGranule;
                                if (sampleDiff <= 0L) {
                                    offset -= pageLength * 2L;
                                } else {
                                    offset -= pageLength;
                                }
                                // Example: position 400,000, a 4,000-byte page and a target
                                // 100,000 past its granule give searchStart 404,000. With
                                // searchEnd 1,000,000 and a granule range of 1,000,000, the
                                // estimate is 396,000 + 100,000 × 596,000 / 1,000,000 = 455,600.
                                // It is then bounded to 404,000 through 999,999. A target before
                                // the page backs off two page lengths instead of one.
                                long estimated = offset + (sampleDiff * bytesRemaining) / granuleRange;
                                offset = MediaUtil.constrain(estimated, rangeStart, rangeEnd - 1);
                            }
                        } else {
                            offset = -1;
                        }
                    } else {
                        // If no page is found before the window end, the caller retries from
                        // searchStart. If reading already began there, no progress is possible and
                        // an IOException is thrown.
                        offset = this.searchStart;
                        if (offset == searchFrom) {
                            throw new IOException("No ogg page can be found.");
                        }
                    }
                }
                if (offset != -1) {
                    return offset;
                }
                this.state = 3;
                // fall through
            case 3:
                // Pages are consumed one at a time, each advancing searchStart and recording its
                // granule, until a page's granule passes targetTime; that page is only peeked, not
                // consumed.
                while (true) {
                    pageHeader.skipToNextPage(input, -1L);
                    pageHeader.populate(input, false);
                    if (pageHeader.granule > this.targetTime) {
                        input.peekPosition = 0;
                        this.state = 4;
                        // The result is kept below -1 so it cannot be mistaken for the finished
                        // marker: lastGranule 96,000 returns -96,002, and lastGranule 0 returns
                        // -2.
                        return -(this.lastGranule + 2);
                    }
                    int pageLength = pageHeader.headerSize + pageHeader.bodySize;
                    input.skipFully(pageLength);
                    this.searchStart = input.position;
                    this.lastGranule = pageHeader.granule;
                }
            case 4:
                return -1;
            default:
                // Any state outside 0 to 4 throws here, whereas readFromInput returns -1 for it.
                throw new IllegalStateException();
        }
    }

    @Override
    public final void seekToTime(long timeUs) {
        // The request is compared with granules without conversion and bounded by
        // MediaUtil.constrain to 0 and totalSamples - 1. The window resets to the whole byte
        // range, with granule edges 0 and totalSamples, so the next read call bisects from
        // scratch.
        long clamped = MediaUtil.constrain(timeUs, 0L, this.totalSamples - 1);
        this.targetTime = clamped;
        this.state = 2;
        this.searchStart = this.startOffset;
        this.searchEnd = this.endOffset;
        this.lastGranule = 0L;
        this.endGranule = this.totalSamples;
    }

    @Override
    public final long readFromInput(StreamInput input) throws IOException {
        int oggState = this.state;
        long end = this.endOffset;
        PageHeader pageHeader = (PageHeader) this.pageReader;
        long granuleSample;
        switch (oggState) {
            case 0:
                this.firstPageTime = input.position;
                this.state = 1;
                long bound = -65307L + end;
                if (bound > this.firstPageTime) {
                    return bound;
                }
                // fall through
            case 1:
                // Walk the pages up to the end to find the last granule.
                pageHeader.flags = 0;
                pageHeader.granule = 0L;
                pageHeader.segments = 0;
                pageHeader.headerSize = 0;
                pageHeader.bodySize = 0;
                if (!pageHeader.seekNextPage(input, -1L)) {
                    throw new EOFException();
                }
                pageHeader.readPage(input, false);
                input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
                granuleSample = pageHeader.granule;
                while ((pageHeader.flags & 4) != 4 && pageHeader.seekNextPage(input, -1L)
                        && input.position < end && pageHeader.readPage(input, true)) {
                    int pageLength = pageHeader.headerSize + pageHeader.bodySize;
                    try {
                        input.skipFully(pageLength);
                    } catch (EOFException eOFException) {
                        break;
                    }
                    granuleSample = pageHeader.granule;
                }
                this.totalSamples = granuleSample;
                this.state = 4;
                return this.firstPageTime;
            case 2:
                // Bisect the byte range towards the page holding the target granule.
                long low = this.searchStart;
                long high = this.searchEnd;
                long offset;
                if (low == high) {
                    offset = -1;
                } else {
                    long searchFrom = input.position;
                    if (!pageHeader.seekNextPage(input, high)) {
                        offset = this.searchStart;
                        if (offset == searchFrom) {
                            throw new IOException("No ogg page can be found.");
                        }
                    } else {
                        pageHeader.readPage(input, false);
                        input.peekPosition = 0;
                        long gran = pageHeader.granule;
                        long sampleDiff = this.targetTime - gran;
                        int pageLength = pageHeader.headerSize + pageHeader.bodySize;
                        if (sampleDiff >= 0L && sampleDiff < 72000L) {
                            offset = -1;
                        } else {
                            if (sampleDiff < 0L) {
                                this.searchEnd = searchFrom;
                                this.endGranule = gran;
                            } else {
                                this.searchStart = input.position + pageLength;
                                this.lastGranule = gran;
                            }
                            long searchEndNow = this.searchEnd;
                            offset = this.searchStart;
                            long bytesRemaining = searchEndNow - offset;
                            if (bytesRemaining < 100000L) {
                                this.searchEnd = offset;
                            } else {
                                // The same estimate as in readFromSource, kept with Math.max and
                                // Math.min between searchStart and searchEnd - 1.
                                long backStep = pageLength * (sampleDiff <= 0L ? 2L : 1L);
                                long base = input.position - backStep;
                                offset = Math.max(offset, Math.min(bytesRemaining * sampleDiff
                                        / (this.endGranule - this.lastGranule) + base, searchEndNow - 1L));
                            }
                        }
                    }
                }
                if (offset != -1) {
                    return offset;
                }
                this.state = 3;
                // fall through
            case 3:
                while (true) {
                    pageHeader.seekNextPage(input, -1L);
                    pageHeader.readPage(input, false);
                    if (pageHeader.granule > this.targetTime) {
                        input.peekPosition = 0;
                        this.state = 4;
                        return -(this.lastGranule + 2L);
                    }
                    input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
                    this.searchStart = input.position;
                    this.lastGranule = pageHeader.granule;
                }
            default:
                return -1L;
        }
    }

    @Override
    public final void startSeek(long timeUs) {
        // Example: with totalSamples 480,000, a request of 500,000 gives 479,999. While
        // totalSamples is 0 any request becomes 0, because min yields at most -1 and max lifts it
        // to 0.
        long clamped = Math.max(0L, Math.min(timeUs, totalSamples - 1));
        targetTime = clamped;
        state = 2;
        searchStart = startOffset;
        searchEnd = endOffset;
        lastGranule = 0L;
        endGranule = totalSamples;
    }
}
