// Starts the stand-in servers on 127.0.0.1: the backend and data server, the DynamoDB (dynalite,
// in memory) and the S3 (s3rver) the app reads, then seeds them from ./data.
'use strict';
const st = require('./stores');
const backend = require('./backend');

const port = name => Number(process.env[name.toUpperCase() + '_PORT']) || { backend: 8480, dynamodb: 8481, s3: 8482 }[name];

(async () => {
  await st.startDynamo(port('dynamodb'));
  await st.startS3(port('s3'), ['proenv', 'testenv', 'example-upload-bucket']);
  await backend.start(port('backend'), { server: `http://127.0.0.1:${port('backend')}`, s3: `http://127.0.0.1:${port('s3')}` });
  await backend.seed();
  console.log(`stand-ins ready: backend ${port('backend')}, dynamodb ${port('dynamodb')}, s3 ${port('s3')}`);
})().catch(e => { console.error(e); process.exit(1); });
