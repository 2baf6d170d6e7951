/*
 * Request handlers for an in-memory forum server: register puts one lambda per path into the given
 * map, and each lambda reads the request's string parameters p and builds its answer from the
 * ForumStore. Answers are LinkedHashMaps made by map(), so keys keep the order they are given in.
 * Handlers that act for a user call login, which looks up the accessToken in the store and throws
 * ApiError "not_login" when no user matches; the other refusals also throw ApiError with a short
 * code. Many handlers change the shared store (tokens, check-ins, shares, replies, mentions,
 * messages, blacks, files, delivered pushes), so later requests see those changes. page() counts
 * pages from 1, and num() reads a missing or empty number as 0, so a request without pageSize gets
 * an empty page.
 */
package forumstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The paths the stub serves, each computing its answer from the store. */
public final class ForumApis {

    private ForumApis() {
    }

    static long num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** The logged-in user of a request, by its accessToken. */
    static ForumStore.User login(ForumStore store, Map<String, String> p) throws ForumStubServer.ApiError {
        ForumStore.User user = store.userByToken(p.get("accessToken"));
        if (user == null) {
            throw new ForumStubServer.ApiError("not_login");
        }
        return user;
    }

    static List<Object> content(List<ForumStore.Content> content) {
        List<Object> list = new ArrayList<Object>();
        for (ForumStore.Content c : content) {
            Map<String, Object> item = map("type", c.type, "infor", c.infor, "base_url", "");
            if (c.type == 1 || c.type == 5) {
                // a file's URL is answered as its folder and its name
                int slash = c.infor.lastIndexOf('/') + 1;
                item.put("base_url", c.infor.substring(0, slash));
                item.put("infor", c.infor.substring(slash));
                item.put("time", c.time);
            }
            list.add(item);
        }
        return list;
    }

    static Map<String, Object> user(ForumStore store, long userId, Map<String, Object> into) {
        ForumStore.User u = store.user(userId);
        into.put("user_nick_name", u == null ? "" : u.nickname);
        into.put("icon", u == null ? "" : u.icon);
        into.put("icon_url", u == null ? "" : u.iconUrl);
        return into;
    }

    /** The items of a page, 1-based. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = (int) num(p, "pageSize");
        int from = Math.min(all.size(), Math.max(0, ((int) num(p, "page") - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Sorts located things by their distance from the request's longitude and latitude. */
    static <T> List<T> nearest(Map<T, double[]> located, Map<String, String> p) {
        final double lng = Double.parseDouble(p.get("longitude"));
        final double lat = Double.parseDouble(p.get("latitude"));
        final Map<T, double[]> where = located;
        List<T> list = new ArrayList<T>(located.keySet());
        list.sort((a, b) -> Double.compare(dist(where.get(a), lng, lat), dist(where.get(b), lng, lat)));
        return list;
    }

    private static double dist(double[] at, double lng, double lat) {
        return (at[0] - lng) * (at[0] - lng) + (at[1] - lat) * (at[1] - lat);
    }

    static Map<String, Object> userItem(ForumStore.User u) {
        return map("user_id", u.id, "nickname", u.nickname, "icon", u.icon);
    }

    static Map<String, Object> topicItem(ForumStore store, ForumStore.Topic t) {
        return user(store, t.userId, map("topic_id", t.id, "board_id", t.boardId, "title", t.title,
                "user_id", t.userId, "create_date", t.createTime, "pic", t.pic, "content", content(t.content)));
    }

    static void register(final ForumStore store, Map<String, ForumStubServer.Api> apis) {
        apis.put("config/get", p -> {
            Map<String, Object> config = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(store.config)).entrySet()) {
                config.put((String) e.getKey(), e.getValue());
            }
            return config;
        });

        // topics (baike type 1) and the other plaza items of the asked types whose title has the keyword
        apis.put("plaza/search", p -> {
            List<String> types = java.util.Arrays.asList(p.get("searchTypes").split(","));
            String keyword = p.get("keyword").toLowerCase();
            List<Object> list = new ArrayList<Object>();
            for (ForumStore.Topic t : store.topics) {
                if (types.contains("1") && t.title.toLowerCase().contains(keyword)) {
                    list.add(map("baike_type", 1, "board_id", t.boardId, "topic_id", t.id, "user_id", t.userId,
                            "title", t.title));
                }
            }
            for (Map<String, Object> item : store.plazaItems) {
                if (types.contains(String.valueOf(item.get("baike_type")))
                        && String.valueOf(item.get("title")).toLowerCase().contains(keyword)) {
                    list.add(item);
                }
            }
            return map("list", list);
        });

        // a board's info topics, the rolling banner's (is_loop 1) first
        apis.put("info/list", p -> {
            List<Object> loops = new ArrayList<Object>();
            List<Object> rest = new ArrayList<Object>();
            for (Map<String, Object> item : store.infoTopics) {
                if (String.valueOf(item.get("board_id")).equals(p.get("boardId"))) {
                    (Integer.valueOf(1).equals(item.get("is_loop")) ? loops : rest).add(item);
                }
            }
            loops.addAll(rest);
            return map("list", loops);
        });

        apis.put("share/add", p -> {
            long topicId = num(p, "topicId");
            int shares = store.shares.containsKey(topicId) ? store.shares.get(topicId) + 1 : 1;
            store.shares.put(topicId, shares);
            return map("share_num", shares);
        });

        // the daily check-in: once a day, counting the days
        apis.put("user/sign", p -> {
            ForumStore.User user = login(store, p);
            long today = System.currentTimeMillis() / (24 * 3600 * 1000L);
            long[] sign = store.signs.containsKey(user.id) ? store.signs.get(user.id) : new long[] { 0, -1 };
            if (sign[1] == today) {
                throw new ForumStubServer.ApiError("already_signed");
            }
            store.signs.put(user.id, new long[] { sign[0] + 1, today });
            return map("sign_days", sign[0] + 1);
        });

        apis.put("user/login", p -> {
            for (ForumStore.User u : store.users) {
                if (u.name.equals(p.get("name")) && u.password.equals(p.get("password"))) {
                    u.token = "token" + u.id + "_" + store.nextId();
                    return map("user_id", u.id, "token", u.token, "secret", "secret" + u.id);
                }
            }
            throw new ForumStubServer.ApiError("login_fail");
        });

        // users other than the asking one, page by page
        apis.put("user/recommend", p -> {
            List<Object> list = new ArrayList<Object>();
            for (ForumStore.User u : store.users) {
                if (u.id != num(p, "userId")) {
                    list.add(userItem(u));
                }
            }
            return map("list", page(list, p));
        });

        apis.put("user/surround", p -> {
            ForumStore.User me = store.userByToken(p.get("accessToken"));
            Map<ForumStore.User, double[]> located = new LinkedHashMap<ForumStore.User, double[]>();
            for (ForumStore.User u : store.users) {
                if (u.location != null && u != me) {
                    located.put(u, u.location);
                }
            }
            List<Object> list = new ArrayList<Object>();
            for (ForumStore.User u : page(nearest(located, p), p)) {
                list.add(userItem(u));
            }
            return map("list", list);
        });

        apis.put("posts/surround", p -> {
            Map<ForumStore.Topic, double[]> located = new LinkedHashMap<ForumStore.Topic, double[]>();
            for (ForumStore.Topic t : store.topics) {
                if (t.location != null) {
                    located.put(t, t.location);
                }
            }
            List<Object> list = new ArrayList<Object>();
            for (ForumStore.Topic t : page(nearest(located, p), p)) {
                list.add(topicItem(store, t));
            }
            return map("list", list);
        });

        apis.put("perm/get", p -> map("num", store.perm(p.get("group"), p.get("action"), num(p, "id"))));

        apis.put("upload", p -> {
            String name = store.nextId() + "_" + p.get("name");
            store.files.put(name, p.get(ForumStubServer.BODY).getBytes("ISO-8859-1"));
            return map("url", ForumStubServer.BASE_URL + "files/" + name);
        });

        // a page of a topic: page 1 starts with the topic; total_num counts the replies shown
        apis.put("posts/topic", p -> {
            ForumStore.Topic t = store.topic(num(p, "topicId"));
            if (t == null) {
                return map("total_num", 0, "list", new ArrayList<Object>());
            }
            if (store.perm("boards", "read", t.boardId) != 1) {
                throw new ForumStubServer.ApiError("no_permission");
            }
            List<ForumStore.Reply> all = store.repliesOf(t.id);
            List<ForumStore.Reply> shown = new ArrayList<ForumStore.Reply>();
            for (ForumStore.Reply r : all) {
                if (num(p, "authorId") == 0 || r.userId == num(p, "authorId")) {
                    shown.add(r);
                }
            }
            if ("desc".equals(p.get("order"))) {
                Collections.reverse(shown);
            }
            int page = (int) num(p, "page");
            int size = (int) num(p, "pageSize");
            List<Object> list = new ArrayList<Object>();
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(shown.size(), page * size); i++) {
                ForumStore.Reply r = shown.get(i);
                list.add(user(store, r.userId, map("reply_posts_id", r.id, "reply_user_id", r.userId,
                        "posts_date", r.createTime, "position", all.indexOf(r) + 1,
                        "reply_content", content(r.content))));
            }
            Map<String, Object> answer = map("total_num", shown.size(), "list", list);
            if (page == 1) {
                answer.put("topic", topicItem(store, t));
            }
            return answer;
        });

        apis.put("posts/reply", p -> {
            ForumStore.User user = login(store, p);
            ForumStore.Topic t = store.topic(num(p, "topicId"));
            if (t == null) {
                throw new ForumStubServer.ApiError("topic_not_exist");
            }
            if (store.perm("usergroup", "reply", -1) != 1 || store.perm("boards", "reply", t.boardId) != 1) {
                throw new ForumStubServer.ApiError("no_permission");
            }
            ForumStore.Reply reply = store.addReply(t.id, user.id);
            for (Object o : (List<?>) Json.parse(p.get("content"))) {
                Map<?, ?> item = (Map<?, ?>) o;
                int type = ((Long) item.get("type")).intValue();
                // mentions name users; they are not part of the reply's text
                if (type == 4) {
                    store.mentions.add(new long[] { (Long) item.get("user_id"), reply.createTime });
                } else {
                    ForumStore.Content c = new ForumStore.Content(type, (String) item.get("infor"));
                    c.time = item.get("time") == null ? 0 : (Long) item.get("time");
                    reply.content.add(c);
                }
            }
            return map();
        });

        apis.put("message/send", p -> {
            ForumStore.User user = login(store, p);
            long to = num(p, "toUid");
            if (store.blacks.contains(to + "/" + user.id)) {
                throw new ForumStubServer.ApiError("black_user");
            }
            ForumStore.Message m = store.addMessage(user.id, to, (int) num(p, "type"), p.get("content"));
            m.time = num(p, "time");
            return map("msg_id", m.id, "create_date", m.createDate);
        });

        // a page of a chat, oldest first: direction 1 the messages before time (the newest when
        // 0), 2 the partner's messages after it
        apis.put("message/list", p -> {
            ForumStore.User user = login(store, p);
            List<ForumStore.Message> all = store.messagesBetween(user.id, num(p, "chatUserId"));
            long time = num(p, "time");
            int size = (int) num(p, "pageSize");
            List<ForumStore.Message> page = new ArrayList<ForumStore.Message>();
            for (ForumStore.Message m : all) {
                if (num(p, "direction") == 2 ? m.createDate > time && m.toUid == user.id
                        : time == 0 || m.createDate < time) {
                    page.add(m);
                }
            }
            page = num(p, "direction") == 2 ? page.subList(0, Math.min(size, page.size()))
                    : page.subList(Math.max(0, page.size() - size), page.size());
            return map("list", messages(page, user.id));
        });

        apis.put("message/delete", p -> {
            ForumStore.User user = login(store, p);
            store.messages.removeAll(store.messagesBetween(user.id, num(p, "chatUserId")));
            return map();
        });

        // the user's chat partners, the latest first, with whether the user blacked them
        apis.put("message/partners", p -> {
            ForumStore.User user = login(store, p);
            List<Object> list = new ArrayList<Object>();
            List<Long> seen = new ArrayList<Long>();
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                ForumStore.Message m = store.messages.get(i);
                long other = m.fromUid == user.id ? m.toUid : m.toUid == user.id ? m.fromUid : 0;
                if (other != 0 && !seen.contains(other)) {
                    seen.add(other);
                    ForumStore.User u = store.user(other);
                    list.add(map("user_id", other, "nickname", u == null ? "" : u.nickname,
                            "icon", u == null ? "" : u.icon, "last_update_time", m.createDate,
                            "black_status", store.blacks.contains(user.id + "/" + other) ? 1 : 0));
                }
            }
            return map("list", list);
        });

        registerHeartBeat(store, apis);

        apis.put("user/black", p -> {
            ForumStore.User user = login(store, p);
            String key = user.id + "/" + num(p, "blackUid");
            if (num(p, "status") == 1) {
                store.blacks.add(key);
            } else {
                store.blacks.remove(key);
            }
            return map();
        });
    }

    // what is new for the logged-in user: counts of mentions and of replies to the user's topics
    // with their newest times, the senders of private messages, a push not yet handed out
    private static void registerHeartBeat(final ForumStore store, Map<String, ForumStubServer.Api> apis) {
        apis.put("heart/beat", p -> {
            ForumStore.User user = login(store, p);
            long[] atMe = { 0, 0 };
            for (long[] m : store.mentions) {
                if (m[0] == user.id) {
                    atMe = new long[] { Math.max(atMe[0], m[1]), atMe[1] + 1 };
                }
            }
            long[] reply = { 0, 0 };
            for (ForumStore.Reply r : store.replies) {
                ForumStore.Topic t = store.topic(r.topicId);
                if (t != null && t.userId == user.id && r.userId != user.id) {
                    reply = new long[] { Math.max(reply[0], r.createTime), reply[1] + 1 };
                }
            }
            Map<Long, Long> senders = new LinkedHashMap<Long, Long>();
            for (ForumStore.Message m : store.messages) {
                if (m.toUid == user.id) {
                    senders.put(m.fromUid, m.createDate);
                }
            }
            List<Object> pmInfos = new ArrayList<Object>();
            for (Map.Entry<Long, Long> e : senders.entrySet()) {
                pmInfos.add(map("from_uid", e.getKey(), "time", e.getValue()));
            }
            Map<String, Object> answer = map("heart_time", store.heartTime,
                    "at_me", map("time", atMe[0], "count", atMe[1]),
                    "reply", map("time", reply[0], "count", reply[1]), "pm_infos", pmInfos);
            for (ForumStore.Push push : store.pushes) {
                if (store.delivered.add(user.id + "/" + push.id)) {
                    answer.put("push", map("push_id", push.id, "title", push.title, "push_desc", push.desc,
                            "push_type", push.type, "topic_id", push.topicId, "board_id", push.boardId,
                            "url", push.url));
                    break;
                }
            }
            return answer;
        });

        // the private messages of several senders after given times, in one answer
        apis.put("message/heart", p -> {
            ForumStore.User user = login(store, p);
            List<Object> pmList = new ArrayList<Object>();
            for (Object o : (List<?>) Json.parse(p.get("pmInfos"))) {
                Map<?, ?> info = (Map<?, ?>) o;
                long from = (Long) info.get("from_uid");
                List<ForumStore.Message> list = new ArrayList<ForumStore.Message>();
                for (ForumStore.Message m : store.messagesBetween(user.id, from)) {
                    if (m.fromUid == from && m.createDate > (Long) info.get("start_time")) {
                        list.add(m);
                    }
                }
                pmList.add(map("from_uid", from, "msg_list", messages(list, user.id)));
            }
            return map("pm_list", pmList);
        });
    }

    /** Messages as one user sees them: sender 1 for the user's own, 2 for the partner's. */
    static List<Object> messages(List<ForumStore.Message> list, long userId) {
        List<Object> out = new ArrayList<Object>();
        for (ForumStore.Message m : list) {
            out.add(map("msg_id", m.id, "sender", m.fromUid == userId ? 1 : 2, "type", m.type,
                    "content", m.content, "create_date", m.createDate, "time", m.time));
        }
        return out;
    }
}
