// Stand-in backend for tests and the start command (see Backend.kt): the scrapbook endpoints, computed
// from what is stored here: the posts of a campaign (with their photos, served back by URL), their
// likes and comments. Likes and comments keep who and when, so notifications can be derived from them.
// Seeded from stubs/seed.json: the "scrapbook" section (posts with their likes and comments; each seeded
// photo is drawn as a plain coloured JPEG) and each campaign's "scrapbookCategories" (post categories).
package com.alleto.stubs

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.WeakHashMap
import javax.imageio.ImageIO

class Post(val id: Int, val campaignId: Int, val authorId: Int, var description: String, val category: String, val created: Long)
class Like(val postId: Int, val userId: Int, val time: Long)
class Comment(val id: Int, val postId: Int, val authorId: Int, var text: String, val time: Long)

/** The scrapbook's state: posts (oldest first), likes and comments (oldest first), each post's photo by post id. */
class Scrapbook(store: Store) {
    val posts = mutableListOf<Post>()
    val likes = mutableListOf<Like>()
    val comments = mutableListOf<Comment>()
    val images = mutableMapOf<Int, ByteArray>()
    private var lastPost = 0
    private var lastComment = 0
    fun newPostId() = ++lastPost
    fun newCommentId() = ++lastComment

    init {
        // {"posts": [{"campaign", "author", "created": "today-2 18:20", "description", "category", "color": "RRGGBB",
        //   "likes": [{"user", "time"}], "comments": [{"author", "text", "time"}]}]}
        fun time(s: String) = Regex("today([+-]\\d+)? (\\d\\d:\\d\\d)").matchEntire(s.trim())!!.groupValues.let {
            LocalDateTime.of(LocalDate.now().plusDays(it[1].ifEmpty { "0" }.toLong()), java.time.LocalTime.parse(it[2]))
                .atZone(ZoneId.systemDefault()).toEpochSecond()
        }
        store.seed.getAsJsonObject("scrapbook")?.getAsJsonArray("posts")?.map { it.asJsonObject }?.forEach { p ->
            val post = Post(newPostId(), p["campaign"].asInt, p["author"].asInt, p["description"].asString,
                p["category"]?.asString.orEmpty(), time(p["created"].asString))
            posts += post
            images[post.id] = jpeg(Color(p["color"]?.asString?.toInt(16) ?: 0x4F83E8))
            p.getAsJsonArray("likes")?.forEach { l -> likes += Like(post.id, l.asJsonObject["user"].asInt, time(l.asJsonObject["time"].asString)) }
            p.getAsJsonArray("comments")?.map { it.asJsonObject }?.forEach { c ->
                comments += Comment(newCommentId(), post.id, c["author"].asInt, c["text"].asString, time(c["time"].asString))
            }
        }
    }

    private fun jpeg(color: Color): ByteArray {
        val image = BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, 320, 200); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }
}

private val scrapbooks = WeakHashMap<Store, Scrapbook>()
/** The scrapbook kept beside [Store] (read it under the store's lock). */
val Store.scrapbook: Scrapbook get() = synchronized(scrapbooks) { scrapbooks.getOrPut(this) { Scrapbook(this) } }
/** For tests: reads the scrapbook's state under the store's lock. */
fun <T> Backend.scrapbook(read: (Scrapbook) -> T): T = synchronized(store) { read(store.scrapbook) }

private fun now() = System.currentTimeMillis() / 1000
private fun User.name() = "$firstname $lastname".trim()
private fun author(u: User?) = mapOf("name" to (u?.name() ?: "Former member"), "profile_url" to "")

internal fun Backend.scrapbookRoutes() {
    val book = store.scrapbook
    fun user(id: Int) = store.users.firstOrNull { it.id == id }
    fun campaignId(c: Call): Int = c.int("event_id").also { store.campaign(it) ?: throw HttpError(404, "No such campaign") }
    fun categories(campaignId: Int): Map<String, String> =
        store.seed.getAsJsonArray("campaigns")?.map { it.asJsonObject }?.firstOrNull { it.get("id")?.asInt == campaignId }
            ?.getAsJsonObject("scrapbookCategories")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
    fun post(c: Call): Post {
        val id = c.str("post_id").toIntOrNull()
        return book.posts.firstOrNull { it.id == id && it.campaignId == campaignId(c) } ?: throw HttpError(404, "This post no longer exists")
    }
    fun comment(c: Call): Comment {
        val id = c.str("comment_id").toIntOrNull()
        val comment = book.comments.firstOrNull { it.id == id } ?: throw HttpError(404, "This comment no longer exists")
        book.posts.firstOrNull { it.id == comment.postId && it.campaignId == campaignId(c) } ?: throw HttpError(404, "This post no longer exists")
        return comment
    }
    fun comments(c: Call, post: Post): Pair<Int, List<Map<String, Any>>> {
        val list = book.comments.filter { it.postId == post.id }.map {
            mapOf("comment_id" to it.id.toString(), "comment" to it.text, "commented_on" to it.time, "num_of_likes" to 0,
                "liked_by_user" to false, "has_edit_permission" to (it.authorId == c.user.id),
                "has_delete_permission" to (it.authorId == c.user.id || post.authorId == c.user.id),
                "comment_author" to author(user(it.authorId)))
        }
        return list.size to list
    }
    fun likedByText(post: Post, viewer: User): String {
        val likers = book.likes.filter { it.postId == post.id }.sortedByDescending { it.time }.map { it.userId }
        if (likers.isEmpty()) return ""
        val first = if (viewer.id in likers) "you" else user(likers.first())?.name() ?: "Former member"
        return "Liked by $first" + when (likers.size) { 1 -> ""; 2 -> " and 1 other"; else -> " and ${likers.size - 1} others" }
    }
    val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())

    // Body {"event_id"}: the campaign's posts, newest first, as the viewer sees them.
    route("portal_dev/v4/api/get_scrapbook_posts.php") { c ->
        val campaignId = campaignId(c)
        val viewer = c.user
        mapOf("current_user" to author(viewer), "scrapbook_post_input_categories" to categories(campaignId),
            "posts" to book.posts.filter { it.campaignId == campaignId }.reversed().sortedByDescending { it.created }.map { p ->
                val likes = book.likes.count { it.postId == p.id }
                mapOf("post_id" to p.id.toString(), "post_img_url" to "${baseUrl}uploads/scrapbook/${p.id}.jpg",
                    "description" to p.description, "post_category" to p.category, "post_author" to author(user(p.authorId)),
                    "num_of_comments" to book.comments.count { it.postId == p.id }.toString(), "num_of_likes" to likes,
                    "liked_by_user" to book.likes.any { it.postId == p.id && it.userId == viewer.id },
                    "liked_by_txt" to likedByText(p, viewer), "createtime" to time.format(Instant.ofEpochSecond(p.created)),
                    "share_url" to "${baseUrl}scrapbook/post/${p.id}",
                    "has_delete_permission" to (p.authorId == viewer.id), "has_edit_permission" to (p.authorId == viewer.id))
            })
    }
    // Body {"event_id", "pic_base64_data" (a JPEG or PNG), "description", "post_category"}.
    route("portal_dev/v4/api/create_scrapbook_post.php") { c ->
        val campaignId = campaignId(c)
        val viewer = c.user
        val picture = c.opt("pic_base64_data")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "Please add a photo to your post")
        val bytes = runCatching { Base64.getMimeDecoder().decode(picture) }.getOrNull()
            ?.takeIf { it.size > 8 && (it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() || it[0] == 0x89.toByte() && it[1] == 'P'.code.toByte()) }
            ?: throw HttpError(400, "The photo could not be read")
        val description = c.opt("description")?.trim()?.ifEmpty { null } ?: throw HttpError(400, "Please write a description")
        val category = c.opt("post_category").orEmpty()
        val categories = categories(campaignId)
        if (category.isEmpty() && categories.isNotEmpty() || category.isNotEmpty() && category !in categories)
            throw HttpError(400, "Please select a post category")
        val post = Post(book.newPostId(), campaignId, viewer.id, description, category, now())
        book.posts += post
        book.images[post.id] = bytes
        mapOf("message" to "Your scrapbook post was published")
    }
    // Body {"event_id", "post_id"} and one of "update_like" (1 like, 0 unlike), "update_description", "delete_post": 1.
    route("portal_dev/v4/api/update_scrapbook_post.php") { c ->
        val post = post(c)
        val viewer = c.user
        val like = c.opt("update_like")
        val description = c.opt("update_description")
        when {
            like != null -> {
                book.likes.removeAll { it.postId == post.id && it.userId == viewer.id }
                if (like == "1") book.likes += Like(post.id, viewer.id, now())
                mapOf("message" to if (like == "1") "You liked this post" else "You unliked this post")
            }
            description != null || c.opt("delete_post") == "1" -> {
                if (post.authorId != viewer.id) throw HttpError(403, "You can only change your own posts")
                if (description != null) {
                    post.description = description.trim().ifEmpty { throw HttpError(400, "Please write a description") }
                    mapOf("message" to "Your post was updated")
                } else {
                    book.posts.remove(post)
                    book.images.remove(post.id)
                    book.likes.removeAll { it.postId == post.id }
                    book.comments.removeAll { it.postId == post.id }
                    mapOf("message" to "Your post was deleted")
                }
            }
            else -> throw HttpError(400, "Nothing to update")
        }
    }
    // Body {"event_id", "post_id"}: who liked the post, newest first.
    route("portal_dev/v4/api/get_scrapbookpost_likes.php") { c ->
        val post = post(c)
        val likes = book.likes.filter { it.postId == post.id }.sortedByDescending { it.time }
        mapOf("likes_data" to mapOf("total_likes" to likes.size, "post_id" to post.id.toString(),
            "likes" to likes.map { mapOf("liked_on" to it.time, "liked_by" to author(user(it.userId))) }))
    }
    // Body {"event_id", "post_id"}: the post's comments, oldest first.
    route("portal_dev/v4/api/get_scrapbookpost_comments.php") { c ->
        val post = post(c)
        val (total, list) = comments(c, post)
        mapOf("comments_data" to mapOf("total_comments" to total, "post_id" to post.id.toString(), "comments" to list))
    }
    // Body {"event_id", "post_id", "comment_text"}.
    route("portal_dev/v4/api/create_scrapbook_post_comment.php") { c ->
        val post = post(c)
        val text = c.opt("comment_text")?.trim()?.ifEmpty { null } ?: throw HttpError(400, "Please write a comment")
        val comment = Comment(book.newCommentId(), post.id, c.user.id, text, now())
        book.comments += comment
        mapOf("post_id" to post.id.toString(), "comment_id" to comment.id.toString(), "message" to "Your comment was posted")
    }
    // Body {"event_id", "comment_id"} and "update_comment" (its author) or "delete_comment": 1 (its author or the post's).
    route("portal_dev/v4/api/update_scrapbook_post_comment.php") { c ->
        val comment = comment(c)
        val post = book.posts.first { it.id == comment.postId }
        val text = c.opt("update_comment")
        val message = if (text != null) {
            if (comment.authorId != c.user.id) throw HttpError(403, "You can only edit your own comments")
            comment.text = text.trim().ifEmpty { throw HttpError(400, "Please write a comment") }
            "Your comment was updated"
        } else if (c.opt("delete_comment") == "1") {
            if (comment.authorId != c.user.id && post.authorId != c.user.id) throw HttpError(403, "You can only delete your own comments")
            book.comments.remove(comment)
            "The comment was deleted"
        } else throw HttpError(400, "Nothing to update")
        val (total, list) = comments(c, post)
        mapOf("message" to message, "comments_data" to mapOf("post_id" to post.id.toString(), "total_comments" to total.toString(), "comments" to list))
    }
    // The photos and the shared post pages, by URL (no session needed, as a browser or an image loader asks).
    route("uploads/scrapbook/*") { c ->
        val bytes = book.images[c.path.substringAfterLast('/').removeSuffix(".jpg").toIntOrNull()] ?: throw HttpError(404, "No such image")
        Reply(200, "", if (bytes[0] == 0xFF.toByte()) "image/jpeg" else "image/png", bytes)
    }
    route("scrapbook/post/*") { c ->
        val post = book.posts.firstOrNull { it.id == c.path.substringAfterLast('/').toIntOrNull() } ?: throw HttpError(404, "This post no longer exists")
        Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Scrapbook</title></head><body>" +
            "<img src=\"/uploads/scrapbook/${post.id}.jpg\"><p>${post.description}</p><p>${author(user(post.authorId))["name"]}</p></body></html>",
            "text/html; charset=utf-8")
    }
}
