/*
 * Writes a story and a user state with JsonWriter and reads them back with JsonReader. Nested
 * stories, links, maps, lists and flags must survive the trip. Rewriting what was read must give
 * byte-identical output. Many values are compared by identity, so the reader must hand back the
 * same FlipboardUri instances that the test builds.
 */
package flipboard.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

import flipboard.config.BrickBlock;
import flipboard.config.ColorBlock;
import flipboard.config.DocumentData;
import flipboard.config.FontBlock;
import flipboard.config.LinkData;
import flipboard.config.ListBlock;
import flipboard.config.Story;

public class RulesJsonRoundTripTest {
    /**
     * The assertSame checks compare values made here with values the reader produced, so they hold
     * only if FlipboardUri.of returns one instance for equal strings.
     */
    static FlipboardUri u(String s) {
        return FlipboardUri.of(s);
    }

    /**
     * A muted-author entry whose service is always twitter.
     */
    static FontBlock author(String id, String name) {
        FontBlock a = new FontBlock();
        a.authorId = u(id);
        a.authorDisplayName = u(name);
        a.serviceName = u("twitter");
        return a;
    }

    @Test
    public void storyKeepsNestedItemsAndInvertedFlags() throws Exception {
        Story s = new Story();
        s.type = u("status");
        s.id = u("item-1");
        // Quotes, a non-ASCII letter, a newline and a backslash exercise escaping in both
        // directions.
        s.text = u("Tea \"time\" \u00fcber\n\\ done");
        // Too large for an int, so it must be written and read as a long.
        s.sortValue = 1234567890123L;
        s.authorDisplayName = u("Ann Lee");
        // The can flags left unset read back as true (see the child2 checks), so only the ones set
        // to false have to be written.
        s.isLiked = true;
        s.canLike = false;
        s.canShare = false;
        // This child sets false the three flags the parent leaves at their default.
        Story child = new Story();
        child.id = u("child-1");
        child.canReply = false;
        child.canCompose = false;
        child.canUnread = false;
        // This child keeps every default and must read back with all five can flags true.
        Story child2 = new Story();
        child2.id = u("child-2");
        s.items = new ArrayList<>(Arrays.asList(child, child2));
        LinkData link = new LinkData();
        link.type = u("author");
        link.remoteId = u("flipboard/user/7");
        link.title = u("Ann");
        s.sectionLinks = new ArrayList<>(Arrays.asList(link));
        s.original = new Story();
        s.original.id = u("orig-1");

        byte[] bytes = JsonWriter.toBytes(s);
        Story back = new JsonReader(bytes).readStory();
        assertSame(s.type, back.type);
        assertSame(s.text, back.text);
        assertEquals(s.sortValue, back.sortValue);
        // The written authorDisplayName comes back in the story's author field.
        assertSame(s.authorDisplayName, back.author);
        assertTrue(back.isLiked);
        assertFalse(back.canLike);
        assertFalse(back.canShare);
        assertTrue(back.canReply && back.canCompose && back.canUnread);
        assertEquals(2, back.items.size());
        Story c = back.items.get(0);
        assertSame(child.id, c.id);
        assertFalse(c.canReply || c.canCompose || c.canUnread);
        assertTrue(c.canLike && c.canShare);
        Story c2 = back.items.get(1);
        assertTrue(c2.canLike && c2.canReply && c2.canShare && c2.canCompose && c2.canUnread);
        assertSame(link.remoteId, back.sectionLinks.get(0).remoteId);
        assertSame(link.title, back.sectionLinks.get(0).title);
        assertSame(s.original.id, back.original.id);
        // Rewriting the read story must reproduce every byte, including field order and escaping.
        assertArrayEquals(bytes, JsonWriter.toBytes(back));
    }

    @Test
    public void userStateKeepsMapsAndLists() throws Exception {
        ColorBlock data = new ColorBlock();
        // Raw LinkedHashMap keyed by a URI whose query holds "?", "&" and "=".
        data.hiddenURLStrings = new LinkedHashMap();
        data.hiddenURLStrings.put(u("http://hidden.example/a?b=1&c=2"), Boolean.TRUE);
        data.mutedAuthors = new ArrayList<>(Arrays.asList(author("1", "One"), author("2", "Two")));
        data.mutedAuthorsForSectionIdentifiers = new LinkedHashMap();
        // Per-section muted authors: a map from section id to a list of author entries.
        data.mutedAuthorsForSectionIdentifiers.put(u("auth/flipboard/coverstories"), new ArrayList<>(Arrays.asList(author("3", "Three"))));
        DocumentData section = new DocumentData();
        section.remoteId = "flipboard/section/news";
        section.title = "News";
        section.canFavorite = true;
        // A fractional weight to check that doubles keep their value.
        section.weight = 2.5;
        data.tocSections = new ArrayList<>(Arrays.asList(section));
        data.coverStoriesHidden = true;
        // A free-form JsonObject for fields that have no typed member.
        data.extraFields = new JsonObject();
        data.extraFields.put("theme", "dark");
        BrickBlock brick = new BrickBlock();
        brick.type = u("user");
        brick.revision = 7;
        brick.data = data;
        // The user state wraps the brick, which comes back as back.state.
        ListBlock state = new ListBlock(brick);
        state.userId = 42;
        state.revision = 7;

        byte[] bytes = JsonWriter.toBytes(state);
        ListBlock back = new JsonReader(bytes).readUserState();
        assertEquals(42, back.userId);
        // Revisions are compared as boxed Integers, at the outer level and on the wrapped state.
        assertEquals(Integer.valueOf(7), back.revision);
        assertEquals(Integer.valueOf(7), back.state.revision);
        ColorBlock d = back.state.data;
        assertEquals(Boolean.TRUE, d.hiddenURLStrings.get(u("http://hidden.example/a?b=1&c=2")));
        assertEquals(2, d.mutedAuthors.size());
        assertSame(u("2"), d.mutedAuthors.get(1).authorId);
        assertSame(u("Two"), d.mutedAuthors.get(1).authorDisplayName);
        // The map is untyped, so the list and its entries are cast by hand.
        List muted = (List) d.mutedAuthorsForSectionIdentifiers.get(u("auth/flipboard/coverstories"));
        assertSame(u("3"), ((FontBlock) muted.get(0)).authorId);
        assertEquals("flipboard/section/news", d.tocSections.get(0).remoteId);
        assertEquals("News", d.tocSections.get(0).title);
        assertTrue(d.tocSections.get(0).canFavorite);
        assertEquals(2.5, d.tocSections.get(0).weight, 0);
        assertTrue(d.coverStoriesHidden);
        assertEquals("dark", String.valueOf(d.extraFields.get("theme")));
        // As with the story, writing the read state must give the original bytes.
        assertArrayEquals(bytes, JsonWriter.toBytes(back));
    }
}
