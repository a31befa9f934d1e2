// The stand-in DynamoDB (dynalite, in memory) and S3 (s3rver) on 127.0.0.1, their tables and
// buckets as the app reads them, and the placeholder files (PNG images, sticker zips, audio).
'use strict';
const http = require('http');
const os = require('os');
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');

const HOST = '127.0.0.1';
const ACCESS_KEY = 'LOCALSTANDIN', SECRET_KEY = 'LOCALSTANDINSECRET'; // as stubs/java CognitoCachingCredentialsProvider
let ddbPort, s3Port;

function request(port, method, p, headers, body) {
  return new Promise((resolve, reject) => {
    const req = http.request({ host: HOST, port, method, path: p, headers }, res => {
      const chunks = [];
      res.on('data', c => chunks.push(c));
      res.on('end', () => resolve({ status: res.statusCode, body: Buffer.concat(chunks) }));
    });
    req.on('error', reject);
    req.end(body);
  });
}

// DynamoDB JSON protocol; dynalite checks that a signature is present, not its value.
async function ddb(op, body) {
  const date = new Date().toISOString().replace(/[-:]|\.\d+/g, '');
  const res = await request(ddbPort, 'POST', '/', {
    'Content-Type': 'application/x-amz-json-1.0', 'X-Amz-Target': 'DynamoDB_20120810.' + op, 'X-Amz-Date': date,
    Authorization: `AWS4-HMAC-SHA256 Credential=${ACCESS_KEY}/${date.slice(0, 8)}/us-west-2/dynamodb/aws4_request, SignedHeaders=host;x-amz-date;x-amz-target, Signature=0`,
  }, JSON.stringify(body));
  const out = JSON.parse(res.body.toString() || '{}');
  if (res.status !== 200) throw new Error(op + ': ' + res.body);
  return out;
}

function marshal(obj) {
  const item = {};
  for (const [k, v] of Object.entries(obj)) {
    if (v === undefined || v === null) continue;
    item[k] = typeof v === 'number' ? { N: String(v) } : { S: String(v) };
  }
  return item;
}
const put = (table, obj) => ddb('PutItem', { TableName: table, Item: marshal(obj) });
const del = (table, key) => ddb('DeleteItem', { TableName: table, Key: marshal(key) });

const N = 'N', S = 'S';
const key = (hash, range) => [{ AttributeName: hash, KeyType: 'HASH' }].concat(range ? [{ AttributeName: range, KeyType: 'RANGE' }] : []);
const TABLES = {
  notzz: { keys: [['notzztrigger', S], ['id', N]] },
  notzz_like: { keys: [['user_id', N], ['notzz_id', N]], gsi: ['notzz_like_gsi01', ['notzz_id', N], ['super_like_count', N]] },
  notzz_user: { keys: [['notzztrigger', S], ['user_id', N]] },
  notzz_action_log: { keys: [['me_user_id', N], ['id', N]], gsi: ['notzz_action_log_gsi01', ['who_user_id', N], ['id', N]] },
  notzz_comment: { keys: [['notzz_id', N], ['id', N]] },
  notzz_comment_reply: { keys: [['comment_id', N], ['id', N]] },
  notzz_cross: { keys: [['platform', N]] },
};

async function createTables() {
  const existing = (await ddb('ListTables', {})).TableNames;
  for (const name of existing) await ddb('DeleteTable', { TableName: name });
  const tp = { ReadCapacityUnits: 5, WriteCapacityUnits: 5 };
  for (const [name, t] of Object.entries(TABLES)) {
    const defs = {};
    for (const [a, type] of t.keys.concat(t.gsi ? t.gsi.slice(1) : [])) defs[a] = type;
    const spec = {
      TableName: name, ProvisionedThroughput: tp, KeySchema: key(t.keys[0][0], t.keys[1] && t.keys[1][0]),
      AttributeDefinitions: Object.entries(defs).map(([AttributeName, AttributeType]) => ({ AttributeName, AttributeType })),
    };
    if (t.gsi) spec.GlobalSecondaryIndexes = [{ IndexName: t.gsi[0], KeySchema: key(t.gsi[1][0], t.gsi[2][0]), Projection: { ProjectionType: 'ALL' }, ProvisionedThroughput: tp }];
    await ddb('CreateTable', spec);
  }
}

// A solid-colour PNG of w x h pixels.
function png(w, h, rgb) {
  const chunk = (type, data) => {
    const len = Buffer.alloc(4); len.writeUInt32BE(data.length);
    const td = Buffer.concat([Buffer.from(type), data]);
    const crc = Buffer.alloc(4); crc.writeUInt32BE(zlib.crc32(td));
    return Buffer.concat([len, td, crc]);
  };
  const ihdr = Buffer.alloc(13); ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(h, 4); ihdr[8] = 8; ihdr[9] = 2;
  const row = Buffer.concat([Buffer.from([0]), Buffer.from(Array(w).fill(rgb).flat())]);
  return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}
// A colour taken from the name, so each placeholder looks different.
const colour = name => [0, 1, 2].map(i => 64 + (zlib.crc32(name + i) % 160));

// A zip (stored, no compression) of the given {name: Buffer} files.
function zip(files) {
  const local = [], central = [];
  let offset = 0;
  for (const [name, data] of Object.entries(files)) {
    const n = Buffer.from(name), crc = zlib.crc32(data);
    const h = Buffer.alloc(30); h.writeUInt32LE(0x04034b50, 0); h.writeUInt16LE(20, 4); h.writeUInt16LE(33, 12);
    h.writeUInt32LE(crc, 14); h.writeUInt32LE(data.length, 18); h.writeUInt32LE(data.length, 22); h.writeUInt16LE(n.length, 26);
    const c = Buffer.alloc(46); c.writeUInt32LE(0x02014b50, 0); c.writeUInt16LE(20, 4); c.writeUInt16LE(20, 6); c.writeUInt16LE(33, 14);
    c.writeUInt32LE(crc, 16); c.writeUInt32LE(data.length, 20); c.writeUInt32LE(data.length, 24); c.writeUInt16LE(n.length, 28); c.writeUInt32LE(offset, 42);
    local.push(h, n, data); central.push(c, n);
    offset += 30 + n.length + data.length;
  }
  const cd = Buffer.concat(central), end = Buffer.alloc(22);
  end.writeUInt32LE(0x06054b50, 0); end.writeUInt16LE(central.length / 2, 8); end.writeUInt16LE(central.length / 2, 10);
  end.writeUInt32LE(cd.length, 12); end.writeUInt32LE(offset, 16);
  return Buffer.concat(local.concat([cd, end]));
}

// One second of 8 kHz mono silence as WAV.
function silence() {
  const h = Buffer.alloc(44), n = 8000;
  h.write('RIFF', 0); h.writeUInt32LE(36 + n, 4); h.write('WAVEfmt ', 8); h.writeUInt32LE(16, 16); h.writeUInt16LE(1, 20);
  h.writeUInt16LE(1, 22); h.writeUInt32LE(8000, 24); h.writeUInt32LE(8000, 28); h.writeUInt16LE(1, 32); h.writeUInt16LE(8, 34);
  h.write('data', 36); h.writeUInt32LE(n, 40);
  return Buffer.concat([h, Buffer.alloc(n, 128)]);
}

// The AWS Java SDK sends uploads over http as aws-chunked bodies; s3rver stores bodies as sent,
// so the chunk framing is taken off first.
function unchunk(s3) {
  s3.middleware.unshift(async (ctx, next) => {
    if (ctx.get('x-amz-content-sha256') === 'STREAMING-AWS4-HMAC-SHA256-PAYLOAD') {
      const raw = await new Promise(r => { const b = []; ctx.req.on('data', c => b.push(c)); ctx.req.on('end', () => r(Buffer.concat(b))); });
      const parts = [];
      for (let i = 0; i < raw.length;) {
        const eol = raw.indexOf('\r\n', i), size = parseInt(raw.slice(i, eol).toString().split(';')[0], 16);
        if (!size) break;
        parts.push(raw.slice(eol + 2, eol + 2 + size)); i = eol + 4 + size;
      }
      const body = Buffer.concat(parts);
      const stream = require('stream').Readable.from([body]);
      stream.method = ctx.req.method; stream.url = ctx.req.url; stream.socket = ctx.req.socket;
      stream.headers = Object.assign({}, ctx.req.headers, { 'content-length': String(body.length), 'x-amz-content-sha256': 'UNSIGNED-PAYLOAD' });
      delete stream.headers['content-encoding'];
      ctx.req = ctx.request.req = stream;
    }
    return next();
  });
}

async function startDynamo(port) {
  ddbPort = port;
  const server = require('dynalite')({ createTableMs: 0, deleteTableMs: 0, updateTableMs: 0 });
  await new Promise((res, rej) => server.listen(port, HOST, err => (err ? rej(err) : res())));
  return server;
}

async function startS3(port, buckets) {
  s3Port = port;
  const S3rver = require('s3rver');
  require('s3rver/lib/models/account').DUMMY_ACCOUNT.createKeyPair(ACCESS_KEY, SECRET_KEY);
  const dir = fs.mkdtempSync(path.join(os.tmpdir(), 'stand-in-s3-'));
  const s3 = new S3rver({ port, address: HOST, silent: true, directory: dir, resetOnClose: true,
    allowMismatchedSignatures: true, configureBuckets: buckets.map(name => ({ name })) });
  unchunk(s3);
  await s3.run();
  return s3;
}

const s3put = (p, body) => request(s3Port, 'PUT', '/' + p, { 'Content-Length': body.length }, body);
const s3get = p => request(s3Port, 'GET', p, {});

module.exports = { ddb, put, del, createTables, png, colour, zip, silence, startDynamo, startS3, s3put, s3get };
