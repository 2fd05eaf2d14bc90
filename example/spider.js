// An example JS spider for the start command: two categories of made-up vods, each with two episodes.
const vods = {
  '1': [{ vod_id: 'm1', vod_name: 'Morning Film', vod_pic: '', vod_remarks: 'HD' },
        { vod_id: 'm2', vod_name: 'Evening Film', vod_pic: '', vod_remarks: 'HD' }],
  '2': [{ vod_id: 's1', vod_name: 'First Series', vod_pic: '', vod_remarks: '2 episodes' }],
};

function init(ext) {}

function home(filter) {
  return JSON.stringify({ class: [{ type_id: '1', type_name: 'Films' }, { type_id: '2', type_name: 'Series' }], list: vods['1'] });
}

function category(tid, pg, filter, extend) {
  return JSON.stringify({ page: 1, pagecount: 1, list: vods[tid] || [] });
}

function detail(id) {
  const vod = Object.values(vods).flat().find(v => v.vod_id === id);
  return JSON.stringify({ list: [Object.assign({}, vod, {
    vod_content: 'An example item.', vod_play_from: 'example',
    vod_play_url: 'Episode 1$' + id + '-1#Episode 2$' + id + '-2' })] });
}

function search(key, quick) {
  return JSON.stringify({ list: Object.values(vods).flat().filter(v => v.vod_name.includes(key)) });
}

function play(flag, id, flags) {
  return JSON.stringify({ parse: 0, url: 'http://127.0.0.1:9978/' + id + '.mp4' });
}

export function __jsEvalReturn() {
  return { init: init, home: home, category: category, detail: detail, search: search, play: play };
}
