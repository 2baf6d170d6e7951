package forumstub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stub forum server's in-memory data: every answer is computed from here. */
public final class ForumStore {

    /** One request the server was sent: its path and form params. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public static final class User {
        public long id;
        public String name;
        public String password;
        public String nickname;
        public String icon = "";
        /** The folder the icon is served from, answered as icon_url. */
        public String iconUrl = "";
        /** The session token of a logged-in user. */
        public String token;
        /** Where the user was last, or null. */
        public double[] location;
    }

    public static final class Board {
        public long id;
        public String name;
    }

    /** A piece of a topic or reply: text, or a picture or voice file's URL. */
    public static final class Content {
        public int type;
        public String infor;
        /** A voice note's length in seconds. */
        public long time;

        public Content(int type, String infor) {
            this.type = type;
            this.infor = infor;
        }
    }

    public static final class Topic {
        public long id;
        public long boardId;
        public long userId;
        public String title;
        public List<Content> content = new ArrayList<Content>();
        public long createTime;
        /** The topic's own picture URL, answered as pic. */
        public String pic = "";
        /** Where the topic was written (longitude, latitude), or null. */
        public double[] location;
    }

    public static final class Reply {
        public long id;
        public long topicId;
        public long userId;
        public List<Content> content = new ArrayList<Content>();
        public long createTime;
    }

    /** A private message: type 1 text, 2 a picture URL, 3 a voice note URL. */
    public static final class Message {
        public long id;
        public long fromUid;
        public long toUid;
        public int type;
        public String content;
        public long time;
        public long createDate;
    }

    /** A message the forum pushes to every user once; type 1 opens a topic, 2 a web page. */
    public static final class Push {
        public long id;
        public String title;
        public String desc;
        public int type;
        public long topicId;
        public long boardId;
        public String url = "";
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    public final List<User> users = new ArrayList<User>();
    public final List<Board> boards = new ArrayList<Board>();
    public final List<Topic> topics = new ArrayList<Topic>();
    public final List<Reply> replies = new ArrayList<Reply>();
    public final List<Message> messages = new ArrayList<Message>();
    /** Mentions in replies as {mentioned user id, time}. */
    public final List<long[]> mentions = new ArrayList<long[]>();
    public final List<Push> pushes = new ArrayList<Push>();
    /** Pushes already handed out, as "userId/pushId". */
    public final Set<String> delivered = new HashSet<String>();
    /** What the plaza finds besides topics (galleries, info, music, videos, goods), as answered. */
    public final List<Map<String, Object>> plazaItems = new ArrayList<Map<String, Object>>();
    /** How often each topic was shared, by topic id. */
    public final Map<Long, Integer> shares = new HashMap<Long, Integer>();
    /** Info topics as answered (board_id, title, source_type, top, is_loop, counts, picture...). */
    public final List<Map<String, Object>> infoTopics = new ArrayList<Map<String, Object>>();
    /** The app's configuration that config/get answers, from the stub's config.json. */
    public String config = readConfig();
    /** Check-ins by user id: {days, the day of the last one}. */
    public final Map<Long, long[]> signs = new HashMap<Long, long[]>();
    /** The poll interval the heart beat answers, in seconds. */
    public long heartTime = 30;
    /** Black lists as "userId/blackedUserId". */
    public final Set<String> blacks = new HashSet<String>();
    /** Permissions by "group/action/id" (usergroup/reply/-1, boards/upload/7); 1 when unset. */
    public final Map<String, Integer> perms = new HashMap<String, Integer>();
    /** Uploaded and seeded files by name, served back under files/. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private long nextId = 1;
    private long lastMessageTime;

    private static String readConfig() {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/forum-server/config.json")), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("run the stub from the project's folder", e);
        }
    }

    public synchronized long nextId() {
        return nextId++;
    }

    /** Empties the store, so a test starts from what it seeds itself. */
    public synchronized void clear() {
        requests.clear();
        users.clear();
        boards.clear();
        topics.clear();
        replies.clear();
        perms.clear();
        messages.clear();
        blacks.clear();
        mentions.clear();
        pushes.clear();
        delivered.clear();
        heartTime = 30;
        config = readConfig();
        signs.clear();
        plazaItems.clear();
        infoTopics.clear();
        shares.clear();
        files.clear();
    }

    /** The requests sent to a path, oldest first. */
    public List<Request> requestsTo(String path) {
        List<Request> list = new ArrayList<Request>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public synchronized int perm(String group, String action, long id) {
        Integer num = perms.get(group + "/" + action + "/" + id);
        return num == null ? 1 : num;
    }

    public synchronized User userByToken(String token) {
        for (User u : users) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(long id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public synchronized Topic topic(long id) {
        for (Topic t : topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** The replies of a topic, oldest first. */
    public synchronized List<Reply> repliesOf(long topicId) {
        List<Reply> list = new ArrayList<Reply>();
        for (Reply r : replies) {
            if (r.topicId == topicId) {
                list.add(r);
            }
        }
        return list;
    }

    /** Adds a message; message times only grow, so each one is an exact anchor. */
    public synchronized Message addMessage(long fromUid, long toUid, int type, String content) {
        Message m = new Message();
        m.id = nextId();
        m.fromUid = fromUid;
        m.toUid = toUid;
        m.type = type;
        m.content = content;
        m.createDate = lastMessageTime = Math.max(System.currentTimeMillis(), lastMessageTime + 1);
        messages.add(m);
        return m;
    }

    /** The messages between two users, oldest first. */
    public synchronized List<Message> messagesBetween(long a, long b) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) {
            if ((m.fromUid == a && m.toUid == b) || (m.fromUid == b && m.toUid == a)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized User addUser(String name, String password, String nickname) {
        User u = new User();
        u.id = nextId();
        u.name = name;
        u.password = password;
        u.nickname = nickname;
        users.add(u);
        return u;
    }

    public synchronized Board addBoard(String name) {
        Board b = new Board();
        b.id = nextId();
        b.name = name;
        boards.add(b);
        return b;
    }

    public synchronized Topic addTopic(long boardId, long userId, String title, Content... content) {
        Topic t = new Topic();
        t.id = nextId();
        t.boardId = boardId;
        t.userId = userId;
        t.title = title;
        Collections.addAll(t.content, content);
        t.createTime = System.currentTimeMillis();
        topics.add(t);
        return t;
    }

    public synchronized Reply addReply(long topicId, long userId, Content... content) {
        Reply r = new Reply();
        r.id = nextId();
        r.topicId = topicId;
        r.userId = userId;
        Collections.addAll(r.content, content);
        r.createTime = System.currentTimeMillis();
        replies.add(r);
        return r;
    }
}
