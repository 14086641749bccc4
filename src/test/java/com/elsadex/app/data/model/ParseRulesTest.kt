/*
 * Unit tests for how ParseData turns loose API JSON into derived values: content kind, merged
 * media lists, duration and text counts. They also cover UrlUtils.extractUrl on shared text.
 */
package com.elsadex.app.data.model

import com.elsadex.app.util.UrlUtils
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ParseRulesTest {
    /**
     * Ignores unknown keys, like RetrofitClient's decoder, so tests decode JSON the way the app
     * does.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun data(text: String) = json.decodeFromString(ParseData.serializer(), text)

    @Test
    fun kindFollowsTypeAndWhatTheDataHolds() {
        val live = """{"image":"http://h/l.jpg","video":"http://h/l.mp4"}"""
        // Type alone decides when nothing contradicts it, and either letter case is accepted.
        assertEquals(ContentKind.VIDEO, data("""{"type":"VIDEO"}""").kind)
        assertEquals(ContentKind.LIVE_PHOTO, data("""{"type":"live_photo","live_photos":[$live]}""").kind)
        // A live_photo type with only video URLs becomes VIDEO; with no media at all it falls back
        // to IMAGE.
        assertEquals(ContentKind.VIDEO, data("""{"type":"live_photo","video_urls":["http://h/v.mp4"]}""").kind)
        assertEquals(ContentKind.IMAGE, data("""{"type":"live_photo"}""").kind)
        // A video extension in the URL, in any case and with a query, overrides the image type.
        assertEquals(ContentKind.VIDEO, data("""{"type":"image","url":"http://h/v.MP4?x=1"}""").kind)
        assertEquals(ContentKind.IMAGE, data("""{"images":["http://h/a.jpg"]}""").kind)
        // Without a type, images alone give IMAGE, and a video_backup entry gives VIDEO.
        assertEquals(ContentKind.VIDEO, data("""{"video_backup":[{"url":"http://h/b.mp4"}]}""").kind)
    }

    @Test
    fun mediaListsMergeDropBlankAndRelativeEntriesAndRepeats() {
        // Nulls, blanks, relative paths, numbers, nested arrays, empty objects and repeats are all
        // dropped.
        val d = data(
            """{"url":"http://h/top.png!thumb","cover":"http://h/a.jpg",
            "images":["http://h/a.jpg",null,"  ","/rel.jpg",42],"image_urls":["http://h/b.jpg"],"cover_urls":["http://h/c.jpg"],
            "live_photo":[{"image":"http://h/l.jpg","video":"http://h/l.mp4"},{}],
            "live_photos":[{"image":"http://h/l.jpg","video":"http://h/l.mp4"},{"video":"http://h/only.mp4"}],
            "video_urls":["http://h/v.mp4"],"video_backup":["http://h/v.mp4",{"url":"http://h/w.mp4"},["x"]]}"""
        )
        // live_photo and live_photos merge, with the repeat and the empty object removed; an entry
        // with only a video stays.
        assertEquals(
            listOf(LivePhoto("http://h/l.jpg", "http://h/l.mp4"), LivePhoto(null, "http://h/only.mp4")),
            d.allLivePhotos
        )
        // Order is images, image_urls, cover_urls, live photo images, then the top-level URL; the
        // cover's a.jpg appears once.
        assertEquals(
            listOf("http://h/a.jpg", "http://h/b.jpg", "http://h/c.jpg", "http://h/l.jpg", "http://h/top.png!thumb"),
            d.allImages
        )
        // Video order is video_urls, video_backup strings and objects, then live photo videos; the
        // repeated v.mp4 appears once.
        assertEquals(listOf("http://h/v.mp4", "http://h/w.mp4", "http://h/l.mp4", "http://h/only.mp4"), d.allVideos)
    }

    @Test
    fun durationParsesOnlyNumbers() {
        assertEquals(12.5, data("""{"duration":12.5}""").durationSeconds)
        // A numeric string is not converted, so duration must be a JSON number.
        assertNull(data("""{"duration":"12"}""").durationSeconds)
        assertNull(data("""{"duration":null}""").durationSeconds)
    }

    @Test
    fun flexibleFieldsTurnAnyValueIntoText() {
        // Any JSON value becomes text: numbers and booleans as written, objects as JSON, strings
        // without quotes, null as null.
        val d = data("""{"like_count":42,"view_count":true,"comment_count":{"a":1},"share_count":null,"fav_count":"7"}""")
        assertEquals("42", d.likeCount)
        assertEquals("true", d.viewCount)
        assertEquals("""{"a":1}""", d.commentCount)
        assertNull(d.shareCount)
        assertEquals("7", d.favCount)
    }

    @Test
    fun extractUrlFindsTheFirstLinkInSharedText() {
        // The link ends at the first character a URL can't contain, here the Chinese text after
        // the query; later links are ignored.
        assertEquals("https://example.com/s/1?a=b", UrlUtils.extractUrl("复制打开看看https://example.com/s/1?a=b好看 http://other.example/x"))
        assertNull(UrlUtils.extractUrl("没有链接"))
        // Blank text yields null, just as text without a link does.
        assertNull(UrlUtils.extractUrl("   "))
    }
}
