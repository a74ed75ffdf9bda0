/*
 * Stand-in for the anonymous chat app's Socket.IO server, written from the client's calls in
 * src/main/java/com/calrodor/chat/data/socket/SocketManager.kt: it takes the events SocketManager
 * emits and answers with the events and payload keys SocketManager's handlers read.
 * Everything is kept in memory while it runs: profiles by userId and the socket of each, the
 * matching queue, chat rooms, friendships, pending friend requests, blocks and reports.
 * Start: PORT=3000 node stubs/server.js (listens on 127.0.0.1 only; PORT defaults to 3000).
 */
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const PORT = Number(process.env.PORT || 3000);

const profiles = new Map();   // userId -> profile as registered
const socketOf = new Map();   // userId -> socket id of its latest connection
const queue = [];             // { userId, p } waiting for a match, oldest first
const rooms = new Map();      // roomId -> { id, users: [a, b], profiles: { a: p, b: p }, asked: Set }
const roomOf = new Map();     // userId -> roomId
const friends = new Map();    // userId -> Map(friendId -> friend's profile when they became friends)
const pending = new Map();    // requestId -> { requestId, fromUserId, toUserId, from, message }
const blocks = new Map();     // userId -> Set of userIds they blocked
const reports = [];           // { from, target, reason, at }

const httpServer = http.createServer();
// Both transports (websocket and polling) are on by default; images travel as Base64 in one
// message, so the message size limit is raised from the default 1 MB.
const io = new Server(httpServer, { maxHttpBufferSize: 20e6 });

function entry(map, key, make) {
  if (!map.has(key)) map.set(key, make());
  return map.get(key);
}

function toUser(userId, event, payload) {
  const sid = socketOf.get(userId);
  if (sid) io.to(sid).emit(event, payload);
}

// The fields other users may see; coordinates stay on the server.
function publicProfile(p) {
  return {
    id: p.userId, userId: p.userId, nickname: p.nickname, name: p.name || p.nickname,
    gender: p.gender, age: p.age, bio: p.bio, avatar: p.avatar, customPhoto: p.customPhoto,
    locationName: p.locationName
  };
}

function distanceKm(lat1, lng1, lat2, lng2) {
  const rad = (d) => d * Math.PI / 180;
  const a = Math.sin(rad(lat2 - lat1) / 2) ** 2 +
    Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.sin(rad(lng2 - lng1) / 2) ** 2;
  return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
}

// True when a has blocked or reported b.
function shuns(a, b) {
  return blocks.get(a)?.has(b) || reports.some((r) => r.from === a && r.target === b);
}

function fits(a, b) {
  if (a.userId === b.userId || shuns(a.userId, b.userId) || shuns(b.userId, a.userId)) return false;
  if (!(a.targetGender === 'all' || a.targetGender === b.gender)) return false;
  if (!(b.targetGender === 'all' || b.targetGender === a.gender)) return false;
  // Each side's distance limit holds; 0 means anywhere.
  const km = distanceKm(a.latitude, a.longitude, b.latitude, b.longitude);
  return [a.maxDistanceKm, b.maxDistanceKm].every((max) => !(max > 0) || km <= max);
}

function leaveQueue(userId) {
  const i = queue.findIndex((e) => e.userId === userId);
  if (i >= 0) queue.splice(i, 1);
}

// Matches p with the first queued user that fits both ways, or queues p.
function enqueue(p) {
  leaveQueue(p.userId);
  const i = queue.findIndex((e) => fits(p, e.p));
  if (i < 0) {
    queue.push({ userId: p.userId, p });
    toUser(p.userId, 'queue_status', { status: 'searching', message: 'Mencari teman obrolan yang cocok...', queueSize: queue.length });
    return;
  }
  const other = queue.splice(i, 1)[0].p;
  const room = { id: 'room_' + crypto.randomUUID(), users: [p.userId, other.userId], profiles: { [p.userId]: p, [other.userId]: other }, asked: new Set() };
  rooms.set(room.id, room);
  roomOf.set(p.userId, room.id);
  roomOf.set(other.userId, room.id);
  const km = Math.round(distanceKm(p.latitude, p.longitude, other.latitude, other.longitude) * 10) / 10;
  for (const [me, them] of [[p, other], [other, p]]) {
    const common = (me.tags || []).filter((t) => (them.tags || []).includes(t));
    toUser(me.userId, 'match_found', { roomId: room.id, partner: { ...publicProfile(them), distanceKm: km, commonTags: common } });
  }
}

function partnerOf(userId) {
  const room = rooms.get(roomOf.get(userId));
  return room && room.users.find((u) => u !== userId);
}

// Ends userId's room and tells the partner with event (partner_skipped, partner_left, ...).
function endRoom(userId, event, message) {
  const room = rooms.get(roomOf.get(userId));
  if (!room) return;
  rooms.delete(room.id);
  room.users.forEach((u) => roomOf.delete(u));
  toUser(room.users.find((u) => u !== userId), event, { message });
}

function befriend(a, aProfile, b, bProfile) {
  entry(friends, a, () => new Map()).set(b, bProfile);
  entry(friends, b, () => new Map()).set(a, aProfile);
}

function unfriend(a, b) {
  friends.get(a)?.delete(b);
  friends.get(b)?.delete(a);
}

let lastStats = '';
// Sends online_stats to everyone when a count changed; returns whether it did.
function stats() {
  const s = {
    onlineUsers: io.of('/').sockets.size,
    inQueue: queue.length,
    activeRooms: rooms.size,
    nearbyUsersCount: profiles.size
  };
  if (JSON.stringify(s) === lastStats) return false;
  lastStats = JSON.stringify(s);
  io.emit('online_stats', s);
  return true;
}

io.on('connection', (socket) => {
  console.log(`connect ${socket.id} (${socket.conn.transport.name})`);
  if (!stats()) socket.emit('online_stats', JSON.parse(lastStats));

  // Every handler logs its event and then refreshes online_stats; a payload a handler cannot
  // read is logged instead of stopping the server.
  const on = (event, fn) => socket.on(event, (data) => {
    console.log(`${event} ${socket.data.userId || socket.id}`);
    try {
      fn(data);
    } catch (e) {
      console.error(`${event}: ${e.message}`);
    }
    stats();
  });
  const me = () => socket.data.userId;
  const bind = (userId) => { socket.data.userId = userId; socketOf.set(userId, socket.id); };

  on('register_profile', (d) => {
    bind(d.userId);
    profiles.set(d.userId, {
      userId: d.userId, nickname: d.nickname, name: d.name, gender: d.gender, age: d.age, bio: d.bio,
      avatar: d.avatar, customPhoto: d.customPhoto, locationName: d.locationName,
      latitude: d.latitude, longitude: d.longitude, tags: d.tags
    });
  });

  on('get_nearby_users', (d) => {
    const asker = d.myUserId || me();
    const users = [];
    for (const p of profiles.values()) {
      if (p.userId === asker || blocks.get(asker)?.has(p.userId)) continue;
      if (d.genderFilter !== 'all' && p.gender !== d.genderFilter) continue;
      const km = distanceKm(d.lat, d.lng, p.latitude, p.longitude);
      if (d.maxDistanceKm > 0 && km > d.maxDistanceKm) continue;
      users.push({ ...publicProfile(p), distanceKm: Math.round(km * 10) / 10, tags: p.tags });
    }
    users.sort((a, b) => a.distanceKm - b.distanceKm);
    socket.emit('nearby_users_result', { users });
  });

  // Someone whom the target has blocked or reported reaches them neither way.
  on('send_friend_request', (d) => {
    const from = d.fromProfile;
    if (shuns(d.targetUserId, from.userId)) return;
    for (const [id, r] of pending) if (r.fromUserId === from.userId && r.toUserId === d.targetUserId) pending.delete(id);
    const req = { requestId: crypto.randomUUID(), fromUserId: from.userId, toUserId: d.targetUserId, from: publicProfile(from), message: d.message };
    pending.set(req.requestId, req);
    toUser(d.targetUserId, 'incoming_friend_request', { requestId: req.requestId, from: req.from, message: req.message });
  });

  on('get_pending_requests', (d) => {
    for (const r of pending.values()) {
      if (r.toUserId === d.userId) socket.emit('incoming_friend_request', { requestId: r.requestId, from: r.from, message: r.message });
    }
  });

  on('respond_friend_request', (d) => {
    const req = pending.get(d.requestId);
    pending.delete(d.requestId);
    if (!d.accepted) return;
    const mine = d.myProfile;
    const theirs = profiles.get(d.fromUserId) || (req && req.from) || { userId: d.fromUserId };
    befriend(mine.userId, mine, d.fromUserId, theirs);
    toUser(d.fromUserId, 'friend_request_accepted', { friend: publicProfile(profiles.get(mine.userId) || mine) });
    socket.emit('friend_request_confirmed', { friend: publicProfile(theirs) });
  });

  on('get_friends_list', (d) => {
    for (const [id, snapshot] of friends.get(d.userId) || []) {
      socket.emit('friend_request_confirmed', { friend: publicProfile(profiles.get(id) || snapshot) });
    }
  });

  // A chat friendship needs both sides: one asks, the other accepts (or asks too).
  const chatFriendYes = () => {
    const room = rooms.get(roomOf.get(me()));
    if (!room) return;
    const partner = partnerOf(me());
    if (!room.asked.has(partner)) {
      room.asked.add(me());
      toUser(partner, 'chat_friend_request_received', {});
      return;
    }
    room.asked.clear();
    befriend(me(), room.profiles[me()], partner, room.profiles[partner]);
    toUser(me(), 'chat_became_friends', { friend: publicProfile(room.profiles[partner]) });
    toUser(partner, 'chat_became_friends', { friend: publicProfile(room.profiles[me()]) });
  };
  on('send_chat_friend_request', chatFriendYes);
  on('accept_chat_friend_request', chatFriendYes);

  on('send_direct_message', (d) => {
    if (shuns(d.targetUserId, d.myProfile.userId)) return;
    toUser(d.targetUserId, 'receive_direct_message', {
      senderId: d.myProfile.userId, text: d.text, imageBase64: d.imageBase64, timestamp: Date.now()
    });
  });

  on('join_matching', (d) => {
    bind(d.userId);
    enqueue(d);
  });

  on('cancel_matching', () => leaveQueue(me()));

  on('send_message', (d) => {
    const partner = partnerOf(me());
    if (!partner) return;
    const msg = { senderId: me(), text: d.text, timestamp: Date.now() };
    toUser(partner, 'receive_message', msg);
    socket.emit('message_sent', msg);
  });

  on('send_image', (d) => {
    const partner = partnerOf(me());
    if (partner) toUser(partner, 'receive_image', { senderId: me(), imageBase64: d.imageBase64, caption: d.caption, timestamp: Date.now() });
  });

  on('typing', (d) => {
    const partner = partnerOf(me());
    if (partner) toUser(partner, 'partner_typing', { isTyping: d.isTyping });
  });

  on('skip_partner', (d) => {
    endRoom(me(), 'partner_skipped', 'Teman obrolan melewati percakapan ini.');
    // The skip payload's profile carries no customPhoto; the registered one fills it in.
    if (d.autoRequeue && d.profile) enqueue({ ...profiles.get(d.profile.userId), ...d.profile });
  });

  on('leave_chat', () => {
    leaveQueue(me());
    endRoom(me(), 'partner_left', 'Teman obrolan telah keluar.');
  });

  on('report_partner', (d) => {
    const partner = partnerOf(me());
    if (!partner) return;
    reports.push({ from: me(), target: partner, reason: d.reason, at: Date.now() });
    if (d.andBlock) {
      entry(blocks, me(), () => new Set()).add(partner);
      unfriend(me(), partner);
    }
    endRoom(me(), 'chat_terminated', 'Obrolan dihentikan.');
  });

  on('block_user', (d) => {
    entry(blocks, me(), () => new Set()).add(d.targetUserId);
    unfriend(me(), d.targetUserId);
    for (const [id, r] of pending) if (r.fromUserId === d.targetUserId && r.toUserId === me()) pending.delete(id);
  });

  on('delete_profile', (d) => {
    const id = d.userId;
    leaveQueue(id);
    endRoom(id, 'partner_left', 'Teman obrolan telah keluar.');
    for (const f of (friends.get(id) || new Map()).keys()) friends.get(f)?.delete(id);
    for (const [rid, r] of pending) if (r.fromUserId === id || r.toUserId === id) pending.delete(rid);
    for (let i = reports.length - 1; i >= 0; i--) if (reports[i].from === id) reports.splice(i, 1);
    [profiles, friends, blocks].forEach((m) => m.delete(id));
  });

  socket.on('disconnect', (reason) => {
    console.log(`disconnect ${socket.data.userId || socket.id} (${reason})`);
    const id = me();
    if (id && socketOf.get(id) === socket.id) {
      socketOf.delete(id);
      leaveQueue(id);
      endRoom(id, 'partner_left', 'Teman obrolan telah keluar.');
    }
    stats();
  });
});

httpServer.listen(PORT, '127.0.0.1', () => {
  console.log(`Chat stub server listening on http://127.0.0.1:${PORT}`);
});
