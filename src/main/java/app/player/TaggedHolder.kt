/*
 * Builds one class whose behaviour depends on which constructor made it: each constructor sets
 * [type] and fills the untyped slots first, second and third, and each method casts those slots to
 * what it expects, so a method works only on an instance from the matching constructor. Slot
 * layouts cover a line reader over a queue and a BufferedReader, extractor selection, caption
 * track setup with SEI queueing, view-model lookup, cached DRM sessions, constraint-layout
 * measuring, image header parsing and decoding, and forwarding exchange callbacks. Only getRoot
 * and toString read [type]; all other methods rely on the slot contents alone.
 */
package app.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.location.LocationManager
import android.net.Uri
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.biometric.v_2
import androidx.fragment.app.y_2
import androidx.lifecycle.i
import androidx.lifecycle.i0_2
import androidx.lifecycle.l0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.r0_2
import androidx.lifecycle.s0_2
import assertions.Preferences
import audio.AudioFormat
import audio.AudioProcessor
import audio.SonicProcessor
import audiosink.SilenceSkippingProcessor
import app.binding.InputFieldBinding
import bitmap.FileFilter
import bitmap.RecyclableInputStream
import bitmap.StreamDecoder
import buffers.Buffer
import buffers.ContentBuffer
import seek.Callbacks
import cea.SeiMessageQueue
import collect.CollectionUtils
import collect.ImmutableList
import collect.LabCommandHolder
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.h
import com.tornerix.vodplus.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import common.DrmConfig
import common.EnvConfigurer
import common.Format
import common.LabRecordStore
import common.MimeTypes
import datasource.CloudTtsTask
import dialogs.DialogBinding
import drm.CloudTtsEngine
import drm.FlagVodListener
import drm.SessionManager
import extractor.Extractor
import extractor.ExtractorInput
import extractor.ExtractorOutput
import extractor.ExtractorsFactory
import extractor.TrackOutput
import extras.PlaybackCommander
import formats.MessageBuilder
import functions.MappingFunction
import app.ui.view.PlayerGestureListener
import imageheader.ImageHeaderParserUtils
import loading.BaseCallback
import master.flame.danmaku.ui.widget.DanmakuView
import measure.Measure
import measuring.Measurer
import objects.ToastUtil
import org.eclipse.jetty.client.c_2
import org.eclipse.jetty.client.n_2
import org.eclipse.jetty.client.q_2
import parsers.HeaderParser
import parsing.LineAdapter
import pool.ArrayPool
import regex.MatchGroups
import source.ProgressivePeriod
import source.UnrecognizedFormatException
import storage.StoreState
import app.tv.bridge.WrapperHolder
import ts.LabPackageHolder
import twilight.TwilightState
import upstream.DataReader
import util.Preconditions
import viewmodel.EmptyExtras
import viewmodel.MutableExtras
import views.Decoder
import widgets.ChannelListener
import widgets.Widget
import java.io.BufferedReader
import java.io.EOFException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Matcher

/**
 * Holds up to three values; [type] tells which role an instance plays.
 */
class TaggedHolder : Decoder, n_2, FileFilter {

    companion object {
        @JvmField
        var sharedInstance: TaggedHolder? = null

        /**
         * Copies every request header into the session's request properties while holding that
         * map's lock. It checks each forced track type. The engine gets copies of the track types
         * and of the key set id, so later changes to the config's arrays do not reach it. A null
         * scheme throws at the !! cast, and a null license URI is passed on as a null string.
         */
        @JvmStatic
        fun createSession(config: DrmConfig): CloudTtsEngine {
            val task = CloudTtsTask()
            val licenseUri = config.licenseUri
            val session = FlagVodListener(licenseUri?.toString(), config.forceDefaultLicenseUri, task)
            val iterator = config.requestHeaders.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key as String
                val value = entry.value as String
                val properties = session.requestProperties as HashMap<String, String>
                synchronized(properties) {
                    (session.requestProperties as HashMap<String, String>).put(key, value)
                }
            }

            val keyRequestParameters = HashMap<String, String>()
            val callback = BaseCallback(25)
            val scheme = config.scheme!!
            val multiSession = config.multiSession
            val playClearContent = config.playClearContentWithoutKey
            val trackTypes = com.bumptech.glide.f_2.Z(config.forcedSessionTrackTypes)
            // Only track types 1 and 2 are accepted
            for (trackType in trackTypes) {
                var valid = true
                if (trackType != 2 && trackType != 1) {
                    valid = false
                }
                Preferences.checkArgument(valid)
            }
            val trackTypesCopy = trackTypes.clone()
            val engine = CloudTtsEngine(scheme, session, keyRequestParameters, multiSession, trackTypesCopy, playClearContent, callback)
            val keySetId = config.keySetId
            val keySetCopy = if (keySetId != null) Arrays.copyOf(keySetId, keySetId.size) else null
            // The offline key set id is assigned only while the new engine still has no sessions;
            // checkState guards that.
            Preferences.checkState(engine.sessions.isEmpty())
            engine.offlineKeySetId = keySetCopy
            return engine
        }
    }

    /**
     * Set by each constructor. getRoot treats 10 as a LinearLayoutCompat root and toString treats
     * 18 as a named entry list.
     */
    @JvmField
    var type = 0

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null


    constructor(prompt: v_2) {
        type = 1
        third = prompt
    }

    /**
     * selectExtractor keeps the factory in first, the chosen extractor in second and the current
     * input in third.
     */
    constructor(r_: ExtractorsFactory) {
        type = 13
        first = r_
    }

    /**
     * Inflates dialog_source_dir and binds its choose and path views into an InputFieldBinding
     * held in second. If either view is absent, it throws NullPointerException with that view's
     * resource name.
     */
    constructor(ctx: y_2) {
        type = 7
        val view = LayoutInflater.from(ctx.A()).inflate(R.layout.dialog_source_dir, null, false)
        val chooseend = Preferences.findChildViewById(view, R.id.choose) as TextInputLayout?
        if (chooseend != null) {
            val pathend = Preferences.findChildViewById(view, R.id.path) as TextInputEditText?
            if (pathend != null) {
                second = InputFieldBinding(view as LinearLayoutCompat, chooseend, pathend, 1)
            } else {
                throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.path)))
            }
        } else {
            throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.choose)))
        }
    }

    constructor(type: Int, first: Any?, second: Any?, third: Any?) {
        this.type = type
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * When the owner is an i, its g() and h() supply the factory and extras. Otherwise one o0_2,
     * kept in o0_2.l and created on first use, is shared, and the extras are empty. This delegates
     * to the three-argument store/factory/extras constructor.
     */
    constructor(lifecycleOwner: s0_2) : this(
        lifecycleOwner.l(),
        if (lifecycleOwner is i) lifecycleOwner.g() else {
            if (o0_2.l == null) {
                o0_2.l = o0_2()
            }
            o0_2.l!!
        },
        if (lifecycleOwner is i) lifecycleOwner.h() else EmptyExtras.INSTANCE
    )

    constructor(ctx: Context, locationManager: LocationManager) {
        type = 6
        third = TwilightState()
        first = ctx
        second = locationManager
    }


    /**
     * getOrCreateViewModel reads the model store from first, the factory from second and the
     * default creation extras from third.
     */
    constructor(
        store: r0_2,
        factory: q0_2,
        creationExtras: PlaybackCommander
    ) {
        type = 2
        first = store
        second = factory
        third = creationExtras
    }

    constructor(store: r0_2, factory: q0_2) : this(store, factory, EmptyExtras.INSTANCE)

    /**
     * MatchGroups is given this holder, so it can reach the matcher kept in first.
     */
    constructor(matcher: Matcher, input: CharSequence) {
        type = 15
        first = matcher
        second = MatchGroups(this)
    }

    /**
     * Both the pool and the parser list are null-checked before they are stored. first wraps the
     * proto and pool in an h, whose k stream the header and decode methods rewind.
     */
    constructor(proto: com.google.protobuf.a_2, parsers: ArrayList<*>?, arrayPool: ArrayPool?) {
        type = 16
        Preconditions.checkNotNull(arrayPool, "Argument must not be null")
        second = arrayPool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        third = parsers
        first = h(proto, arrayPool)
    }

    /**
     * The widget list and the Measure are reused on every pass rather than allocated per call.
     */
    constructor(container: ChannelListener) {
        type = 17
        first = ArrayList<Widget>()
        second = Measure()
        third = container
    }

    /**
     * A single ToastUtil acts as both head (second) and tail (third). toString walks from the
     * head's next, so the head itself is never printed; with no entries, a name "Foo" prints as
     * "Foo{}".
     */
    constructor(str: String) {
        type = 18
        val head = ToastUtil(11, false)
        second = head
        third = head
        first = str
    }

    /**
     * The gesture listener is bound to this holder. The view sits in second and a RectF in third
     * for its use.
     */
    constructor(view: DanmakuView) {
        type = 0
        val listener = PlayerGestureListener(this, 4)
        second = view
        third = RectF()
        first = GestureDetector(view.getContext(), listener)
    }

    /**
     * Given processors occupy indices 0 to n-1, followed by silence skipping at n and the sonic
     * processor at n+1; with three processors the array has 5 slots, silence at 3 and sonic at 4.
     * The sonic processor starts at speed and pitch 1, with every format NOT_SET, empty buffers
     * and a pending output sample rate of -1.
     */
    constructor(processors: Array<AudioProcessor>) {
        type = 19
        val silence = SilenceSkippingProcessor()
        val sonic = SonicProcessor()
        sonic.speed = 1.0f
        sonic.pitch = 1.0f
        val notSet = AudioFormat.NOT_SET
        sonic.pendingInputFormat = notSet
        sonic.pendingOutputFormat = notSet
        sonic.inputFormat = notSet
        sonic.outputFormat = notSet
        val emptyBuffer = AudioProcessor.EMPTY_BUFFER
        sonic.buffer = emptyBuffer
        sonic.outputBuffer = emptyBuffer
        sonic.pendingOutputSampleRate = -1
        val all = arrayOfNulls<AudioProcessor>(processors.size + 2)
        first = all
        processors.copyInto(all, 0, 0, processors.size)
        second = silence
        third = sonic
        all[processors.size] = silence
        all[processors.size + 1] = sonic
    }

    /**
     * One TrackOutput slot is made per caption format, left null until createCaptionTracks fills
     * it. The SEI queue that onPacketData feeds holds at most 3 entries.
     */
    constructor(captions: List<Format>) {
        type = 4
        first = captions
        second = arrayOfNulls<TrackOutput>(captions.size)
        val queue = SeiMessageQueue(Callbacks(this, 3))
        third = queue
        queue.setMaxSize(3)
    }

    /**
     * Kind 9 gets a concurrent map and a StoreState. Any kind other than 8 or 9 gets a fresh
     * object in first, which can serve as the lock that getSessionManager synchronizes on.
     */
    constructor(kind: Int) {
        type = kind
        when (kind) {
            8 -> second = null
            9 -> {
                first = ConcurrentHashMap<Any, Any>()
                second = StoreState()
            }

            else -> {
                first = Any()
            }
        }

    }

    /**
     * hasNextLine drains the queue in second before reading from the reader in first. third holds
     * the line that is loaded but not yet returned.
     */
    constructor(queue: ArrayDeque<*>, bufferedReader: BufferedReader) {
        type = 5
        second = queue
        first = bufferedReader
    }

    /**
     * Saves the exchange's current event listener so the callbacks below can put it back on the
     * exchange before forwarding to it.
     */
    constructor(destination: c_2, exchange: q_2) {
        type = 14
        third = destination
        first = exchange
        second = exchange.getEventListener()
    }

    /**
     * Clearing third after returning makes the next hasNextLine load a fresh line instead of
     * repeating this one; at end of input this throws NoSuchElementException.
     */
    fun create(): String {
        if (!hasNextLine()) {
            throw NoSuchElementException()
        } else {
            val result = third as String
            third = null
            return result
        }
    }

    /** Loads the next non-blank, trimmed line into [third], taking queued lines first. */
    fun hasNextLine(): Boolean {
        val cachedLines = second as ArrayDeque<*>
        // A line already loaded into third is kept, so repeated hasNextLine calls without create
        // do not skip lines.
        if (third == null) {
            if (!cachedLines.isEmpty()) {
                // Queued lines are returned as they are, with no trim and no blank check.
                val line = cachedLines.poll() as String
                third = line
                return true
            }
            var trimmedLine: String
            do {
                val line = (first as BufferedReader).readLine()
                third = line
                if (line == null) {
                    return false
                }
                // Strips every character up to and including space from both ends, so "  \t"
                // becomes empty and the loop reads on. At end of input third is left null.
                trimmedLine = line.trim { it <= ' ' }
                third = trimmedLine
            } while (trimmedLine.isEmpty())
        }
        return true
    }

    /**
     * Every call records a new input in third. Once an extractor is chosen, later calls return
     * before init, so init runs only on the first successful selection.
     */
    fun selectExtractor(tracker: DataReader, uri: Uri?, hdrs: Map<String, List<String>>, position: Long, length: Long, output: ProgressivePeriod) {
        val input = ExtractorInput(tracker, position, length)
        third = input
        if (second != null) return

        val extractors = (first as ExtractorsFactory).createExtractors(uri, hdrs)
        val count = extractors.size
        CollectionUtils.checkNonnegative(count, "expectedSize")
        val failures = LabCommandHolder(count)
        // A single extractor is taken without sniffing. Otherwise each is sniffed in order and the
        // first that accepts wins. An empty list skips the loop and ends in
        // UnrecognizedFormatException.
        if (extractors.size != 1) {
            for (extractor0 in extractors) {
                try {
                    if (extractor0.sniff(input)) {
                        second = extractor0
                        break
                    }
                    failures.addAll(extractor0.getSniffFailures())
                } catch (eof: EOFException) {
                    // The input ended while sniffing; the next extractor is tried.
                } finally {
                    // After each attempt, either an extractor was chosen or the read position is
                    // still at the start, so sniffing may only peek. Resetting peekPosition makes
                    // the next sniff start from the beginning.
                    Preferences.checkState(second != null || input.position == position)
                    input.peekPosition = 0
                }
            }
            if (second == null) {
                // The message lists every extractor mapped through MappingFunction(24), joined
                // with ", ". The collected sniff failures go with the exception.
                val msg = "None of the available extractors (" +
                        WrapperHolder(", ").join(CollectionUtils.transform(ImmutableList.copyOf(extractors), MappingFunction(24))) +
                        ") could read the stream."
                uri!!
                throw UnrecognizedFormatException(msg, failures.build())
            }
        } else {
            second = extractors[0]
        }
        (second as Extractor).init(output)
    }

    /**
     * Holds the stream's lock while setting its mark limit to the current buffer size.
     */
    override fun markStreamLength() {
        val stream = (first as h).k as RecyclableInputStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * c, e and j put the saved listener back on the exchange before passing the call to it. h and
     * m pass straight through without that step.
     */
    override fun c() {
        val exchange = first as q_2
        val listener = second as n_2
        exchange.setEventListener(listener)
        listener.c()
    }

    override fun e(exc: Exception) {
        val exchange = first as q_2
        val listener = second as n_2
        exchange.setEventListener(listener)
        listener.e(exc)
    }

    override fun f() {
    }

    /**
     * Besides restoring the listener, sets the exchange status to 4 and then calls h() on the
     * destination's f.
     */
    override fun g() {
        val exchange = first as q_2
        exchange.setEventListener(second as n_2)
        exchange.setStatus(4)
        (third as c_2).f.h()
    }

    /**
     * Type 10 gives a LinearLayoutCompat root; every other type casts first to RelativeLayout.
     */
    override fun getRoot(): View =

        when (type) {
            10 -> first as LinearLayoutCompat
            else -> first as RelativeLayout
        }

    override fun h(head: Buffer, tail: Buffer) {
        (second as n_2).h(head, tail)
    }

    override fun m() {
        (second as n_2).m()
    }

    override fun a(content: ContentBuffer) {
    }

    override fun j(codeException: Throwable) {
        val exchange = first as q_2
        val listener = second as n_2
        exchange.setEventListener(listener)
        listener.j(codeException)
    }

    override fun b(head: Buffer, number: Int, tail: Buffer) {
    }

    override fun o() {
    }

    /**
     * Returns the read position of the input that selectExtractor last recorded, or -1 when none
     * exists yet.
     */
    fun getCurrentTimestamp(): Long {
        val input = third as ExtractorInput?
        return input?.position ?: -1L
    }

    /**
     * Each caption format gets a fresh id and a track of type 3 on the output, so two formats give
     * two tracks. A MIME type other than CEA-608 or CEA-708 makes checkArgumentFormatted throw.
     */
    fun createCaptionTracks(output: ExtractorOutput, idGenerator: LabPackageHolder) {
        val outputs = second as Array<TrackOutput?>
        for (index in outputs.indices) {
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val track = output.track(idGenerator.trackId, 3)
            val format = (first as List<*>)[index] as Format
            val mimeType = format.sampleMimeType
            Preferences.checkArgumentFormatted(
                mimeType, "Invalid closed caption MIME type provided: %s",
                "application/cea-608" == mimeType || "application/cea-708" == mimeType
            )
            val builder = EnvConfigurer()
            idGenerator.checkInitialized()
            builder.id = idGenerator.formatId
            // The built format always uses a video/mp2t container and copies selection flags,
            // language, accessibility channel and initialization data from the caption format.
            builder.containerMimeType = MimeTypes.normalize("video/mp2t")
            builder.sampleMimeType = MimeTypes.normalize(mimeType)
            builder.selectionFlags = format.selectionFlags
            builder.language = format.language
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            MessageBuilder.outputFormat(builder, track)
            outputs[index] = track
        }
    }

    fun <T : n0_2> getViewModel(c: Class<T>): T {
        val canonicalName = c.canonicalName
        when (canonicalName == null) {
            // For a class a.b.Foo the key is
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.Foo". Local and anonymous
            // classes have no canonical name, so they are rejected.
            false -> return getOrCreateViewModel(c, "androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(canonicalName))
            else -> {

                throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            }
        }
    }

    fun <T : n0_2> getOrCreateViewModel(c: Class<T>, location: String): T {
        val factory: q0_2 = (second as q0_2)
        val viewModels = (first as r0_2).a as LinkedHashMap<String, n0_2>
        val existing = viewModels.get(location)
        // A stored model of the requested class is reused. When the factory is an l0_2 whose m is
        // set, i0_2.a first receives the model together with n and m.
        if (c.isInstance(existing)) {
            val savedFactory = if (factory is l0_2) factory else null
            if (savedFactory != null) {
                val lifecycle = savedFactory.m
                if (lifecycle != null) {
                    i0_2.a(existing!!, savedFactory.n!!, lifecycle)
                }
            }
            return existing as T

        } else {
            // The creation extras copy the defaults from third and add the key under o0_2.k, so
            // the factory can see which key it is creating for.
            val extras = MutableExtras(third as PlaybackCommander)
            (extras.map as LinkedHashMap<Any?, Any?>).put(o0_2.k, location)
            val created = try {
                factory.w(c, extras)
            } catch (unused: AbstractMethodError) {
                factory.g(c)
            }
            // The new model replaces whatever was stored under the key, including a model of
            // another class, and b() is called on the replaced one.
            val previous = viewModels.put(location, created)
            previous?.b()
            return created as T
        }
    }

    override fun toString(): String {
        return when (type) {
            18 -> {
                val sb: StringBuilder = StringBuilder(32)
                sb.append(first as String)
                sb.append('{')
                var separator = ""
                var entry = (second as ToastUtil).next as ToastUtil?
                while (entry != null) {
                    val value: Any? = entry.value as DialogBinding?

                    sb.append(separator)
                    if (value != null && value::class.java.isArray) {
                        // deepToString wraps the array in an outer pair of brackets, which the
                        // substring drops; an int array {1, 2} gives "[[1, 2]]" and appends "[1,
                        // 2]".
                        val entryString = Arrays.deepToString(arrayOf<Any?>(value))
                        sb.append(entryString, 1, entryString.length - 1)
                    } else {
                        sb.append(value)
                    }
                    entry = entry.next as ToastUtil?
                    separator = ", "

                }
                sb.append('}')
                sb.toString()

            }

            else -> {
                super.toString()
            }
        }

    }

    /** Returns the session manager for the item's DRM settings, reusing it while the settings stay equal. */
    fun getSessionManager(item: LabRecordStore): SessionManager {
        // A missing playbackProperties throws at the !! cast, while a missing DRM config returns
        // UNSUPPORTED.
        val properties = item.playbackProperties!!
        val config = properties.drmConfig
        if (config == null) {
            return SessionManager.UNSUPPORTED
        }
        val manager = synchronized(first!!) {
            // != compares with equals, so an equal config reuses the cached engine and only a
            // changed one builds a new engine, all under the lock in first.
            if (config != second as DrmConfig?) {
                second = config
                third = createSession(config)
            }
            third as CloudTtsEngine
        }
        return manager
    }

    fun resizeContainer(container: ChannelListener, pass: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // The minimums are cleared before the new size is set and put back afterwards, with a
        // negative minimum restored as 0; a minWidth of -5 comes back as 0.
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        // The layout pass runs on the container held in third, not on the argument.
        val layout = third as ChannelListener
        layout.pass = pass
        layout.layout()
    }

    /** Collects the children with a dimension behaviour of 3 in either direction. */
    fun updateMatchConstraintWidgets(container: ChannelListener) {
        val widgets = first as ArrayList<Widget>
        // The list from the last call is cleared and reused. The dependency graph is marked for
        // rebuild after every call.
        widgets.clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children.get(index) as Widget
            val behaviours = widget.dimensionBehaviours
            if (behaviours[0] == 3 || behaviours[1] == 3) {
                widgets.add(widget)
            }
        }
        container.dependencyGraph.needsRebuild = true
    }

    /**
     * Fills the shared Measure from the widget, lets the measurer write the results, and copies
     * size and baseline back onto the widget. For example, horizontal behaviour 3 with ratio 1.5
     * and horizontal default 4 reaches the measurer as behaviour 1. Strategy is reset to 0
     * afterwards, and the result tells whether a solver pass is needed.
     */
    fun measureWidget(strategy: Int, widget: Widget, measurer: Measurer): Boolean {
        val measure = second as Measure
        val behaviours = widget.dimensionBehaviours
        val matchDefaults = widget.matchConstraintDefaults
        measure.horizontalBehaviour = behaviours[0]
        measure.verticalBehaviour = behaviours[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        measure.needsSolverPass = false
        measure.strategy = strategy
        val horizontalMatch = measure.horizontalBehaviour == 3
        val verticalMatch = measure.verticalBehaviour == 3
        val horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f
        // A behaviour of 3 with a ratio and a default of 4 is measured with behaviour 1
        if (horizontalRatio && matchDefaults[0] == 4) {
            measure.horizontalBehaviour = 1
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            measure.verticalBehaviour = 1
        }
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.setBaseline(measure.measuredBaseline)
        measure.strategy = 0
        return measure.needsSolverPass
    }

    override fun hasHeader5(): Boolean {
        val parsers = third as List<*>
        val stream = (first as h).k as RecyclableInputStream
        // The stream is rewound and marked with a 5 MiB read limit, so each parser can read that
        // far and still be reset. The finally block rewinds even when a parser throws. The first
        // parser that finds a header ends the search, and an empty list gives false.
        stream.reset()
        val pool = second as ArrayPool
        stream.mark(5 * 1024 * 1024)

        val size = parsers.size
        var index = 0
        while (index < size) {
            val parser = parsers.get(index) as HeaderParser
            val found = try {
                parser.hasHeader(stream, pool)
            } finally {
                stream.reset()
            }
            if (found) {
                return true
            }
            index++
        }

        return false
    }

    override fun readPrefix(): Int {
        val parsers = third as List<HeaderParser>
        val stream = (first as h).k as RecyclableInputStream
        // Rewinding to the mark first makes orientation, type and decode reads all start from the
        // same point.
        stream.reset()
        return ImageHeaderParserUtils.getOrientation(parsers, stream, second as ArrayPool)
    }

    override fun readImageType(): ImageHeaderParser.ImageType {
        val parsers = third as List<HeaderParser>
        val stream = (first as h).k as RecyclableInputStream
        stream.reset()
        return ImageHeaderParserUtils.getType(parsers, stream, second as ArrayPool)
    }

    override fun decode(options: BitmapFactory.Options): Bitmap {
        val stream = (first as h).k as RecyclableInputStream
        stream.reset()
        // This holder is passed as the decoder's callback, so markStreamLength can be called back
        // during decoding.
        return StreamDecoder.decodeStream(stream, options, this)
    }

    /** Queues the data only when it starts with user data header 434, identifier 1195456820 and type 3. */
    fun onPacketData(presentationTimeUs: Long, data: LineAdapter) {
        // The three fields take 4, 4 and 1 bytes, so 9 is the minimum; shorter data is left
        // unread. When the fields do not match, those 9 bytes have already been consumed and the
        // packet is dropped.
        if (data.bytesLeft() >= 9) {
            val startCode = data.readInt()
            val identifier = data.readInt()
            val userDataType = data.readUnsignedByte()
            if (startCode == 434 && identifier == 1195456820 && userDataType == 3) {
                (third as SeiMessageQueue).add(presentationTimeUs, data)
            }
        }
    }

}
