/*
 * Merges the first track of a video file with an AAC audio stream into a new MP4 and delivers the
 * result through an RxJava Observable. mergeAudioVideo only wraps a MergeSubscriber, so nothing
 * runs until something subscribes. Each subscription starts its own thread, which checks the video
 * for a movie box, builds the combined movie with mp4parser, writes it under FileManager's video
 * directory, then emits the file once and completes. Any failure reaches the subscriber as
 * onError, and no event is sent once the subscriber has disposed.
 */
package app.live.badge;

import android.content.Context;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import app.download.FileManager;

public class Mp4AudioMerger {
    /**
     * Merge Audio and Video
     *
     * @param context   context
     * @param audioFile audio file
     * @param videoFile video file
     * @return merge video file
     */
    public static Observable<File> mergeAudioVideo(Context context, File audioFile, File videoFile) {
        // Observable.create defers the work, so each subscription repeats the whole merge and
        // writes its own output file.
        return Observable.create(new MergeSubscriber(context, audioFile, videoFile));
    }

    public static final class MergeSubscriber implements ObservableOnSubscribe<File> {
        public File audioFile;
        public File videoFile;

        public MergeSubscriber(Context context, File audioFile, File videoFile) {
            this.audioFile = audioFile;
            this.videoFile = videoFile;
        }

        @Override
        public void subscribe(final ObservableEmitter<File> emitter) throws Exception {
            //new thread, exec merge
            new Thread(() -> {
                // The work runs on a plain new Thread, not an RxJava scheduler, so subscribeOn
                // does not decide where the merge runs and every event is emitted from this
                // thread.
                try {
                    //Prepare file
                    File outputFile = new File(FileManager.getVideoDir(), System.currentTimeMillis() + ".mp4");
                    Movie finalMovie = new Movie();
                    //Check video file
                    if (videoFile != null && videoFile.exists()) {
                        //check mp4 file isn't empty
                        IsoFile isoFile = new IsoFile(new FileDataSourceImpl(new File(videoFile.getAbsolutePath())));
                        // The IsoFile is opened only to test for a moov box and is closed in
                        // finally before MovieCreator reopens the same path; a file without one
                        // ends in the "movieBox is null" error.
                        boolean hasMovieBox;
                        try {
                            hasMovieBox = isoFile.getMovieBox() != null;
                        } finally {
                            isoFile.close();
                        }

                        if (hasMovieBox) {

                            Movie movie = MovieCreator.build(videoFile.getAbsolutePath());
                            AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(audioFile));
                            // CroppedTrack keeps samples from index 1 up to the sample count, so
                            // the first AAC sample is dropped: with 500 samples the merged audio
                            // holds 499.
                            CroppedTrack croppedAacTrack = new CroppedTrack(aacTrack, 1, aacTrack.getSamples().size());

                            // Only the first track of the parsed video is taken; any other tracks
                            // in that file are not copied into the output.
                            finalMovie.addTrack(new AppendTrack(movie.getTracks().get(0)));

                            finalMovie.addTrack(croppedAacTrack);
                            // The builder only lays out the box structure; bytes reach the output
                            // file in writeContainer below.
                            Container mp4file = new DefaultMp4Builder().build(finalMovie);

                            //build and save final file
                            FileChannel fc = new RandomAccessFile(outputFile.getAbsolutePath(), "rw").getChannel();
                            // The channel and every track are closed in finally, so the inputs are
                            // released even when writing fails; that exception then goes on to the
                            // outer catch.
                            try {
                                mp4file.writeContainer(fc);
                            } finally {
                                fc.close();
                                for (Track track : finalMovie.getTracks()) {
                                    track.close();
                                }
                            }

                            // onNext followed by onComplete is the only success path; a disposed
                            // subscriber gets neither, but the written file stays in the video
                            // directory.
                            if (!emitter.isDisposed()) {
                                emitter.onNext(outputFile);
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable("movieBox is null"));
                            }
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable("video File is null or not exist"));
                        }
                    }
                } catch (Exception e) {
                    //if an exception occurs, an exception is returned to the rxjava observer.
                    if (!emitter.isDisposed()) {
                        // Exceptions from parsing, cropping, building or writing all end here,
                        // including a missing or unreadable audio file.
                        emitter.onError(e);
                    }
                }
            }).start();
        }
    }
}
