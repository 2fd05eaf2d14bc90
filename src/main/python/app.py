# The app's Python side: Loader and Spider (com.tornerix.chaquo) call these functions, the spider object first.
# Content answers go back as JSON text.
import importlib.util
import json
import os
import sys
import urllib.request


class Output:
    def __init__(self, callback):
        self.callback = callback

    def write(self, text):
        if text.strip():
            self.callback.onOutput(text)
        return len(text)

    def flush(self):
        pass


def redirect(callback):
    sys.stdout = Output(callback)


def spider(cache, api):
    name = os.path.basename(api.split('?')[0])
    path = os.path.join(cache, 'py', name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with urllib.request.urlopen(api if '://' in api else 'file://' + os.path.abspath(api)) as response:
        data = response.read()
    with open(path, 'wb') as file:
        file.write(data)
    spec = importlib.util.spec_from_file_location(name[:-3], path)
    module = importlib.util.module_from_spec(spec)
    spec.loader.exec_module(module)
    return module.Spider()


def text(value):
    return value if isinstance(value, str) else json.dumps(value, ensure_ascii=False)


def init(sp, extend):
    sp.init(extend)
    return ''


def homeContent(sp, filter):
    return text(sp.homeContent(filter))


def homeVideoContent(sp):
    return text(sp.homeVideoContent())


def categoryContent(sp, tid, pg, filter, extend):
    return text(sp.categoryContent(tid, pg, filter, json.loads(extend)))


def detailContent(sp, ids):
    return text(sp.detailContent(json.loads(ids)))


def searchContent(sp, key, quick, pg):
    return text(sp.searchContent(key, quick, pg))


def playerContent(sp, flag, id, vipFlags):
    return text(sp.playerContent(flag, id, json.loads(vipFlags)))


def liveContent(sp, url):
    return sp.liveContent(url)


def isVideoFormat(sp, url):
    return sp.isVideoFormat(url)


def manualVideoCheck(sp):
    return sp.manualVideoCheck()


def localProxy(sp, params):
    return text(sp.localProxy(json.loads(params)))


def action(sp, action):
    return text(sp.action(action))


def destroy(sp):
    sp.destroy()
    return ''
