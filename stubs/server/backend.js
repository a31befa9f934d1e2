// Stand-in for the app's backend and data server (EMS endpoints, /EM/checknet, /bannerLog) and
// for the other outside addresses the app reads (SoundCloud resolve and streams, images). It keeps
// users, hearts, posts, comments, replies, likes, redeems, purchases, favourites and badges, and
// writes the DynamoDB tables that the app reads back.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const st = require('./stores');

// The protocol's encoding, as mobi.quarador.music.standard.crypto.CryptoUtil: AES-128/ECB/PKCS5
// under the shared key, carried as Base64.
const KEY = Buffer.from('quaradorEMSproto');
const encrypt = text => { const c = crypto.createCipheriv('aes-128-ecb', KEY, null); return Buffer.concat([c.update(text, 'utf8'), c.final()]).toString('base64'); };
const decrypt = text => { const d = crypto.createDecipheriv('aes-128-ecb', KEY, null); return Buffer.concat([d.update(Buffer.from(text, 'base64')), d.final()]).toString('utf8'); };

const TRIGGER = 'a083'; // first four characters of the package suffix (DynamoManager.getTriggerKey)
const DATA = path.join(__dirname, 'data');
let urls, db, seq;

function load(name) {
  const text = fs.readFileSync(path.join(DATA, name), 'utf8').replace(/{{server}}/g, urls.server).replace(/{{s3}}/g, urls.s3);
  return JSON.parse(text);
}

// Beijing time, as the app parses createtime and rowversion (GMT+8); history times are UTC.
const stamp = (offsetHours = 8) => new Date(Date.now() + offsetHours * 3600000).toISOString().replace('T', ' ').slice(0, 19);
const bracket = (name, value) => `${name} [${value}]`;

async function seed() {
  db = {
    users: load('users.json'), posts: load('posts.json'), comments: load('comments.json'), replies: load('replies.json'),
    likes: load('likes.json'), actions: load('actions.json'), rewards: load('rewards.json'), badges: load('badges.json'),
    songs: load('songs.json'), products: load('products.json'), tokens: {}, redeems: [], purchases: [], favourites: {}, dataLog: [],
  };
  for (const u of db.users) Object.assign(u, { blocked: false, redeemed: [], badges: u.badges || [] });
  seq = 10000;
  await st.createTables();
  for (const u of db.users) await putUser(u);
  for (const p of db.posts) await syncPost(p.id);
  for (const a of db.actions) await st.put('notzz_action_log', a);
  await st.put('notzz_cross', { platform: 1, notzz_cross_list: JSON.stringify(load('cross.json')) });
  const files = load('s3.json');
  for (const [k, v] of Object.entries(files)) await st.s3put(k, Buffer.from(JSON.stringify(v)));
  for (const r of db.rewards) {
    for (const link of [r.item_link, r.reward_link, r.preview_image]) {
      const k = link.slice(urls.s3.length + 1), name = path.basename(k);
      await st.s3put(k, name.endsWith('.zip')
        ? st.zip(Object.fromEntries([1, 2, 3, 4].map(i => [`${name.slice(0, name.indexOf('_'))}_0_${i}.png`, st.png(64, 64, st.colour(name + i))])
          .concat([0, 1].map(i => [`tab_${name.slice(0, name.indexOf('_'))}_${i}.png`, st.png(48, 48, st.colour(name + 'tab' + i))]))))
        : st.png(160, 120, st.colour(name)));
    }
  }
  for (const s of files['proenv/a083seankingston/playlist.json'].song_list.filter(s => s.song_path.startsWith(urls.s3))) {
    await st.s3put(s.song_path.slice(urls.s3.length + 1), st.silence());
    await st.s3put(s.android_lyric_path.slice(urls.s3.length + 1), Buffer.from(s.song_name + "\n"));
  }
  await fanboard();
}

const userOf = account => db.users.find(u => account && u.account === account);
const userById = id => db.users.find(u => u.id === Number(id));
const profile = u => ({ nick_name: u.nick_name || '', user_icon: u.user_icon || '', account_type: String(u.account_type || 0) });

function putUser(u) {
  if (!u.nick_name) return;
  return st.put('notzz_user', { notzztrigger: TRIGGER, user_id: u.id, nick_name: u.nick_name, user_icon: u.user_icon,
    nick_name_filter: u.nick_name.toLowerCase(), account_type: u.account_type || 0 });
}

function earn(u, what) {
  for (const b of db.badges) if (b.earn === what && !u.badges.includes(b.BadgeId)) u.badges.push(b.BadgeId);
}

// The fan board file the app downloads: fans with a name, most stars given first.
function fanboard() {
  const score = u => db.likes.filter(l => l.user_id === u.id).reduce((n, l) => n + l.super_like_count, 0);
  const fans = db.users.filter(u => u.nick_name && u.account_type !== 1).sort((a, b) => score(b) - score(a))
    .map(u => ({ nick_name: u.nick_name, user_icon: u.user_icon || '', score: score(u), social: u.login_type || '', social_id: u.social_id || '' }));
  return st.s3put('proenv/a083seankingston/fanboard.json', Buffer.from(JSON.stringify(fans)));
}

function logAction(a) {
  if (!a.who_user_id || a.who_user_id === a.me_user_id) return;
  const me = userById(a.me_user_id);
  const post = db.posts.find(p => p.id === a.notzz_id) || {};
  const row = Object.assign({ id: ++seq, rowversion: stamp(), account_type: me ? me.account_type || 0 : 0, thumbnail: post.photo_thumbnail }, a);
  db.actions.push(row);
  return st.put('notzz_action_log', row);
}

// Rewrites a post's rows: the notzz item with its counts, last comments and top likes, its like
// rows (with each user's last comment), its comments with their last replies, and its replies.
async function syncPost(id) {
  const p = db.posts.find(x => x.id === id);
  if (!p) return;
  const comments = db.comments.filter(c => c.notzz_id === id).sort((a, b) => a.id - b.id);
  const likes = db.likes.filter(l => l.notzz_id === id);
  const asJson = c => Object.assign({ id: c.id, user_id: c.user_id, message: c.message || '', msg: c.msg || '', image: c.image || '',
    createtime: c.createtime, reply_count: db.replies.filter(r => r.comment_id === c.id).length }, profile(userById(c.user_id) || {}));
  const top = likes.filter(l => l.super_like_count > 0).sort((a, b) => b.super_like_count - a.super_like_count).slice(0, 3)
    .map(l => ({ user_id: l.user_id, user_icon: (userById(l.user_id) || {}).user_icon || '', super_like_count: l.super_like_count }));
  await st.put('notzz', Object.assign({}, p, { notzztrigger: TRIGGER, comment_count: comments.length,
    like_count: likes.reduce((n, l) => n + l.super_like_count, 0),
    top_comments: JSON.stringify({ comment_list: comments.slice(-3).map(asJson) }),
    top_likes: JSON.stringify({ like_list: top }) }));
  for (const u of new Set(likes.map(l => l.user_id).concat(comments.map(c => c.user_id)))) {
    const l = likes.find(x => x.user_id === u) || { user_id: u, notzz_id: id, super_like_count: 0 };
    if (!likes.includes(l)) db.likes.push(l);
    const mine = comments.filter(c => c.user_id === u);
    await st.put('notzz_like', Object.assign({}, l, { last_comment_id: mine.length ? mine[mine.length - 1].id : undefined }));
  }
  for (const c of comments) {
    const replies = db.replies.filter(r => r.comment_id === c.id).sort((a, b) => a.id - b.id);
    const item = asJson(c);
    item.notzz_id = id;
    item.account_type = Number(item.account_type);
    item.top_replies = JSON.stringify({ reply_list: replies.slice(-2).map(r => Object.assign({ id: r.id, comment_id: c.id, user_id: r.user_id,
      message: r.message || '', msg: r.msg || '', image: r.image || '', createtime: r.createtime }, profile(userById(r.user_id) || {}))) });
    await st.put('notzz_comment', item);
    for (const r of replies) {
      const u = userById(r.user_id) || {};
      await st.put('notzz_comment_reply', { comment_id: c.id, id: r.id, notzz_id: id, user_id: r.user_id, message: r.message,
        msg: r.msg, image: r.image, createtime: r.createtime, nick_name: u.nick_name || '', user_icon: u.user_icon || '', account_type: u.account_type || 0 });
    }
  }
}

// Mentions are message segments of type 2 naming a user_id.
async function mentions(u, msg, notzzId, commentId, replyId) {
  let segs = [];
  try { segs = JSON.parse(msg || '[]'); } catch (e) { /* plain text */ }
  for (const s of segs) if (s.t === 2 && s.user_id) await logAction({ me_user_id: u.id, who_user_id: Number(s.user_id), notzz_action: 2,
    notzz_id: notzzId, comment_id: commentId, reply_id: replyId });
}

const ok = body => JSON.stringify(Object.assign({ response: true }, body));
const refuse = message => JSON.stringify({ response: false, error_msg: message });

// Each handler gets the decrypted form and the caller's user (null when unknown); a string answer
// is encrypted, FAIL is sent as the literal "fail".
const FAIL = { fail: true };
const handlers = {
  async subs(f) {
    if (!f.account) return FAIL;
    if (!userOf(f.account)) db.users.push({ id: ++seq, account: f.account, device_id: f.device_id, account_type: 0, hearts: 0, badges: [], redeemed: [] });
    return bracket('subs', 'OK');
  },
  async user_profile(f, u) {
    if (!u) return JSON.stringify({ response: false, error_code: 1 });
    const all = { id: u.id, current_heart: u.hearts, account_type: u.account_type || 0 };
    const out = { response: true };
    for (const k of (f.response || 'current_heart').split(',')) if (k in all) out[k] = all[k];
    return JSON.stringify(out);
  },
  async qry(f, u) { return u ? bracket('current_heart', u.hearts) : FAIL; },
  async req(f, u) {
    if (!u) return FAIL;
    const sn = crypto.randomBytes(8).toString('hex');
    db.tokens[sn] = { account: u.account, eventid: f.eventid, regid: f.regid };
    return bracket(f.eventid || 'req', sn);
  },
  async add(f, u) {
    const t = db.tokens[f.sn];
    if (!u || !t || t.account !== u.account) return bracket('add', -1);
    delete db.tokens[f.sn];
    u.hearts += Math.max(0, Number(f.add) || 0);
    return bracket('add', u.hearts);
  },
  async ilist(f, u) { return JSON.stringify(db.rewards.map(r => Object.assign({}, r, { isBuy: u && u.redeemed.includes(r.item_id) ? '1' : '0' }))); },
  async idetail(f, u) {
    const r = db.rewards.find(x => x.item_name === f.stickername || path.basename(x.item_link, '.zip') === f.stickername);
    return r ? JSON.stringify(Object.assign({}, r, { isBuy: u && u.redeemed.includes(r.item_id) ? '1' : '0' })) : FAIL;
  },
  async redeem(f, u) {
    const r = db.rewards.find(x => x.item_id === f.itemid);
    if (!u || !r || u.hearts < Number(r.item_heart)) return bracket('redeem', '');
    u.hearts -= Number(r.item_heart);
    const sn = crypto.randomBytes(8).toString('hex');
    if (!u.redeemed.includes(r.item_id)) u.redeemed.push(r.item_id);
    db.redeems.push({ sn, account: u.account, item_id: r.item_id, rowversion: stamp(0) });
    return bracket('redeem', sn);
  },
  async media(f, u) {
    const d = db.redeems.find(x => u && x.sn === f.sn && x.account === u.account);
    return bracket('media', d ? db.rewards.find(r => r.item_id === d.item_id).item_link : '');
  },
  async uilist(f, u) {
    if (!u) return FAIL;
    return JSON.stringify(db.redeems.filter(d => d.account === u.account).map(d =>
      Object.assign({}, db.rewards.find(r => r.item_id === d.item_id), { isBuy: '1', rowversion: d.rowversion })));
  },
  async in_app_purchase(f, u) {
    const product = db.products.find(x => x.product_id === f.productid), hearts = product && product.hearts;
    if (!u || !hearts || !f.orderid || db.purchases.some(p => p.orderid === f.orderid)) return bracket('purchase', '');
    u.hearts += hearts;
    earn(u, 'purchase');
    db.purchases.push({ orderid: f.orderid, account: u.account, heart: hearts, wording: f.productid, rowversion: stamp(0) });
    return bracket('purchase', f.orderid);
  },
  async iap_qry(f, u) {
    if (!u) return FAIL;
    // current_heart goes out as a decimal number (e.g. 40.0), which the app's parsers read as a Double.
    const hearts = Number.isInteger(u.hearts) ? u.hearts.toFixed(1) : String(u.hearts);
    return `{"current_heart":${hearts},"has_order":${db.purchases.some(p => p.orderid === f.orderid && p.account === u.account)}}`;
  },
  async iap_list() { return JSON.stringify(db.products); },
  async iaph(f, u) { return u ? JSON.stringify(db.purchases.filter(p => p.account === u.account).map(({ wording, heart, rowversion }) => ({ wording, heart, rowversion }))) : FAIL; },
  async badges(f, u) { return JSON.stringify({ badges: db.badges.map(({ earn: rule, ...b }) => Object.assign(b, { isUserBadge: u && u.badges.includes(b.BadgeId) ? 1 : 0 })) }); },
  async fbu(f, u) {
    if (f.dologout === 'true') return JSON.stringify({ Response: u ? 'OK' : 'FAIL' });
    if (!f.account) return JSON.stringify({ Response: 'FAIL', error_msg: 'No account' });
    if (!u) db.users.push(u = { id: ++seq, account: f.account, account_type: 0, hearts: 0, badges: [], redeemed: [] });
    u.login_type = f.login_type || u.login_type;
    u.social_id = f.social_id || u.social_id;
    // the Google sign-in sends the name URL-encoded
    const name = f.nickName || f.nick_name || f.name;
    u.nick_name = name ? (f.login_type === 'googlePlus' ? decodeURIComponent(name.replace(/\+/g, ' ')) : name) : u.nick_name;
    u.user_icon = f.userIcon || f.user_icon || f.icon || u.user_icon;
    u.email = f.email || u.email;
    await putUser(u);
    await fanboard();
    return JSON.stringify({ Response: 'OK', id: u.id, account_type: u.account_type || 0, type: u.account_type === 1 ? 'ARTIST' : 'FAN' });
  },
  async favu(f, u) {
    if (!u) return FAIL;
    let list = [];
    try { list = JSON.parse(f.songlist || '[]'); } catch (e) { return FAIL; }
    for (const e of list) {
      const [, star = 0] = Object.entries(e).find(([k]) => k !== 'app_song_id') || [];
      if (e.app_song_id === undefined) continue;
      db.favourites[u.account] = (db.favourites[u.account] || []).filter(x => x.app_song_id !== e.app_song_id);
      db.favourites[u.account].push({ app_song_id: e.app_song_id, star: String(star) });
    }
    return bracket('favu', 'OK');
  },
  async fav_list(f, u) { return u ? JSON.stringify({ fav_list: db.favourites[u.account] || [] }) : FAIL; },
  async stream_search(f) {
    const k = (f.keyword || '').toLowerCase();
    return JSON.stringify(k ? db.songs.filter(s => s.title.toLowerCase().includes(k)) : []);
  },
  async dmo_ntz_upload(f, u) {
    if (!u) return refuse('Unknown account');
    // a post with only an articon shows its picture, served as /img/<articon>
    const photo = f.photolink || (f.articon ? `${urls.server}/img/${f.articon}` : '');
    const post = { id: Math.max(...db.posts.map(p => p.id), 1000) + 1, photo, photo_thumbnail: photo,
      music: f.musiclink, deep_link: f.deep_link, artist_comment: f.comment || f.articon || '', msg: f.msg, createtime: stamp() };
    db.posts.push(post);
    await syncPost(post.id);
    return ok({ notzz_id: post.id });
  },
  async dmo_ntz_s_like(f, u) {
    const post = db.posts.find(p => p.id === Number(f.notzz_id));
    const count = Number(f.like_count) || 0;
    if (!u) return refuse('Unknown account');
    if (!post || count <= 0) return refuse('Post not found');
    const target = f.boost_to_id && userById(f.boost_to_id) ? Number(f.boost_to_id) : u.id;
    let like = db.likes.find(l => l.user_id === target && l.notzz_id === post.id);
    // ten hearts a star, but a user's first star on a post is free, as the app counts it
    const cost = count * 10 - (target === u.id && !(like && like.super_like_count) ? 10 : 0);
    if (u.hearts < cost) return refuse('Not enough hearts');
    u.hearts -= cost;
    if (!like) db.likes.push(like = { user_id: target, notzz_id: post.id, super_like_count: 0 });
    like.super_like_count += count;
    earn(u, 'like');
    await syncPost(post.id);
    await fanboard();
    if (target !== u.id) await logAction({ me_user_id: u.id, who_user_id: target, notzz_action: 1, notzz_id: post.id, detail: String(count) });
    return ok({ Hearts: u.hearts });
  },
  async dmo_ntz_c_upload(f, u) {
    const post = db.posts.find(p => p.id === Number(f.notzz_id));
    if (!u) return refuse('Unknown account');
    if (u.blocked) return JSON.stringify({ response: false, blocked: true });
    if (!post || (!f.message && !f.image)) return refuse('Empty comment');
    const c = { id: ++seq, notzz_id: post.id, user_id: u.id, message: f.message, msg: f.tag, image: f.image, createtime: stamp() };
    db.comments.push(c);
    earn(u, 'comment');
    await syncPost(post.id);
    await mentions(u, f.tag, post.id, c.id);
    return ok({ comment_id: c.id });
  },
  async dmo_ntz_r_upload(f, u) {
    const c = db.comments.find(x => x.id === Number(f.comment_id));
    if (!u) return refuse('Unknown account');
    if (u.blocked) return JSON.stringify({ response: false, blocked: true });
    if (!c || (!f.message && !f.image)) return refuse('Empty reply');
    const r = { id: ++seq, comment_id: c.id, notzz_id: c.notzz_id, user_id: u.id, message: f.message, msg: f.tag, image: f.image, createtime: stamp() };
    db.replies.push(r);
    await syncPost(c.notzz_id);
    await logAction({ me_user_id: u.id, who_user_id: c.user_id, notzz_action: 0, notzz_id: c.notzz_id, comment_id: c.id, reply_id: r.id });
    await mentions(u, f.tag, c.notzz_id, c.id, r.id);
    return ok({ reply_id: r.id });
  },
  async dmo_ntz_delete(f, u) {
    const id = Number(f.notzzid);
    if (!u || u.account_type !== 1 || !db.posts.some(p => p.id === id)) return refuse('Not allowed');
    for (const c of db.comments.filter(x => x.notzz_id === id)) await removeComment(c);
    for (const l of db.likes.filter(x => x.notzz_id === id)) await st.del('notzz_like', { user_id: l.user_id, notzz_id: id });
    db.likes = db.likes.filter(x => x.notzz_id !== id);
    db.posts = db.posts.filter(p => p.id !== id);
    await st.del('notzz', { notzztrigger: TRIGGER, id });
    return ok();
  },
  async dmo_ntz_c_delete(f, u) {
    const c = db.comments.find(x => x.id === Number(f.commentId));
    if (!u || !c || (c.user_id !== u.id && u.account_type !== 1)) return refuse('Not allowed');
    await removeComment(c);
    block(f, u, c.user_id);
    await syncPost(c.notzz_id);
    return ok();
  },
  async dmo_ntz_r_delete(f, u) {
    const r = db.replies.find(x => x.id === Number(f.reply_id));
    if (!u || !r || (r.user_id !== u.id && u.account_type !== 1)) return refuse('Not allowed');
    db.replies = db.replies.filter(x => x !== r);
    await st.del('notzz_comment_reply', { comment_id: r.comment_id, id: r.id });
    block(f, u, r.user_id);
    await syncPost(r.notzz_id);
    return ok();
  },
};

function block(f, u, userId) {
  const who = userById(userId);
  if (f.blockUser === 'true' && u.account_type === 1 && who && who !== u) Object.assign(who, { blocked: true, blockReason: f.blockReason });
}

async function removeComment(c) {
  for (const r of db.replies.filter(x => x.comment_id === c.id)) await st.del('notzz_comment_reply', { comment_id: c.id, id: r.id });
  db.replies = db.replies.filter(x => x.comment_id !== c.id);
  db.comments = db.comments.filter(x => x !== c);
  await st.del('notzz_comment', { notzz_id: c.notzz_id, id: c.id });
}

// The form: each name and value encrypted, then URL-encoded. Pairs that do not decrypt are dropped.
function readForm(body) {
  const form = {};
  for (const [k, v] of new URLSearchParams(body)) {
    try { form[decrypt(k)] = decrypt(v); } catch (e) { /* dropped */ }
  }
  return form;
}

let queue = Promise.resolve(); // requests change state one at a time
async function handle(req, res, body) {
  const url = new URL(req.url, urls.server);
  const send = (status, data, type = 'text/plain') => { res.writeHead(status, { 'Content-Type': type }); res.end(data); };
  const ems = url.pathname.match(/^\/EMS\/(\w+)$/);
  if (ems && handlers[ems[1]] && req.method === 'POST') {
    const f = readForm(body.toString());
    const out = await handlers[ems[1]](f, userOf(f.account));
    return out === FAIL ? send(200, 'fail') : send(200, encrypt(out));
  }
  if (url.pathname === '/EM/checknet') return send(200, 'quarador connect success\n');
  // The update notice UpdateChecker asks for: the newest cross-app post, in Base64 (CryptoUtil.decode).
  if (url.pathname === '/EMS/notify') {
    const cross = load('cross.json').notzz_cross_list, posts = [].concat(...cross.map(c => c.notzz_list));
    const newest = posts.reduce((a, b) => (b.id > a.id ? b : a));
    return send(200, Buffer.from(JSON.stringify({ response: true, error_msg: '', downloadVersion: posts.length,
      downloadLink: cross.find(c => c.notzz_list.includes(newest)).DownloadLink, notzzId: newest.id })).toString('base64'));
  }
  // The data server: ad banner logs and usage events, kept in arrival order.
  if (/^\/(bannerLog|eventLog)\//.test(url.pathname)) { db.dataLog.push({ path: url.pathname, body: body.toString() }); return send(200, 'OK'); }
  // Amplitude's upload: a form with the events as a JSON array in "e"; each is kept.
  if (url.pathname === '/' && req.method === 'POST') {
    for (const e of JSON.parse(new URLSearchParams(body.toString()).get('e') || '[]')) db.dataLog.push({ path: '/amplitude', body: JSON.stringify(e) });
    return send(200, 'success');
  }
  if (url.pathname === '/stub/reset' && req.method === 'POST') { await seed(); return send(200, 'OK'); }
  if (url.pathname === '/stub/datalog') return send(200, JSON.stringify(db.dataLog), 'application/json');
  // SoundCloud: resolve a page URL to this server's stream of the track it names.
  if (/^\/resolve(\.json)?$/.test(url.pathname)) {
    const id = require('zlib').crc32(url.searchParams.get('url') || '') % 100000;
    return send(200, JSON.stringify({ kind: 'track', id, stream_url: `${urls.server}/tracks/${id}/stream` }), 'application/json');
  }
  if (/^\/tracks\/\d+\/stream$/.test(url.pathname)) return send(200, st.silence(), 'audio/wav');
  if (/^\/img\/[\w.-]+\.png$/.test(url.pathname) || /^\/vi\/[\w-]+\/(mqdefault|0)\.jpg$/.test(url.pathname)) return send(200, st.png(120, 120, st.colour(url.pathname)), 'image/png');
  // Other downloads (the config and content files) come from the S3 stand-in.
  if (req.method === 'GET') {
    const r = await st.s3get(url.pathname);
    return send(r.status, r.body, r.status === 200 ? 'application/octet-stream' : 'application/xml');
  }
  send(404, 'not found');
}

function start(port, config) {
  urls = config;
  const server = require('http').createServer((req, res) => {
    const chunks = [];
    req.on('data', c => chunks.push(c));
    req.on('end', () => {
      queue = queue.then(() => handle(req, res, Buffer.concat(chunks))).catch(e => {
        console.error(e);
        res.writeHead(500); res.end('fail');
      });
    });
  });
  return new Promise(resolve => server.listen(port, '127.0.0.1', () => resolve(server)));
}

module.exports = { start, seed, encrypt, decrypt };
