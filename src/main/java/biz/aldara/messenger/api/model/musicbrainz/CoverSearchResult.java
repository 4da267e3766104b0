/*
 * Empty result type for a cover search, with no fields declared.
 */
package biz.aldara.messenger.api.model.musicbrainz;

public class CoverSearchResult {
}
