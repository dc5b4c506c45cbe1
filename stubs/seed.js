// Loads seed.json into the Parse server once: the two classes (when Category is still empty) and the Config.
// Waits for the server's health check first. Usage: node seed.js <serverURL> <appId> <masterKey>
const [url, appId, masterKey] = process.argv.slice(2);
const seed = require('./seed.json');
const headers = { 'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': 'application/json' };

async function call(method, path, body) {
  const res = await fetch(url + path, { method, headers, body: body && JSON.stringify(body) });
  if (!res.ok) throw new Error(method + ' ' + path + ': ' + res.status + ' ' + await res.text());
  return res.json();
}

async function main() {
  for (let i = 0; ; i++) {
    try {
      if ((await call('GET', '/health')).status === 'ok') break;
    } catch (e) {
      if (i >= 120) throw e;
    }
    await new Promise(resolve => setTimeout(resolve, 500));
  }
  // A count without a condition is only PostgreSQL's estimate, so look for a row instead.
  const { results } = await call('GET', '/classes/Category?limit=1');
  if (results.length === 0) {
    for (const className of ['Category', 'Currency']) {
      for (const row of seed[className]) {
        // A rate's "to" is the last day it is valid, stored as a Parse Date at noon UTC.
        const to = row.to && { __type: 'Date', iso: row.to + 'T12:00:00.000Z' };
        await call('POST', '/classes/' + className, to ? { ...row, to } : row);
      }
    }
  }
  await call('PUT', '/config', { params: seed.config });
}

main().catch(e => { console.error(e.message); process.exit(1); });
