/*
 * Wraps two libGDX asset managers. The public one holds assets that disposeAssets can clear, and
 * the private one keeps its assets until quittingGame disposes both. Load requests arrive as Asset
 * entries whose type string is resolved with Class.forName, and entries already loaded are
 * skipped. Loading is asynchronous: callers drive it with update and watch the progress methods,
 * while get looks in the static manager first.
 */
package com.symenia.games.footballsoccerstar.asset;

import java.util.List;

public class AssetManager {

    //we have two asset managers: assetManager can be cleared with disposeAssets,
    //staticAssetsManager keeps its assets until the game quits.
    public com.badlogic.gdx.assets.AssetManager assetManager = new com.badlogic.gdx.assets.AssetManager();
    private com.badlogic.gdx.assets.AssetManager staticAssetsManager = new com.badlogic.gdx.assets.AssetManager();

    /**
     * An exception, such as an unknown type name, stops the loop and leaves the remaining entries
     * unqueued. It is printed, not rethrown.
     */
    public void loadAssets(List<Asset> assetsList){
        try {
            for(int i = 0; i < assetsList.size(); i++){
                if(!staticAssetsManager.isLoaded(assetsList.get(i).getLocation(), Class.forName(assetsList.get(i).getType()))
                    && !assetManager.isLoaded(assetsList.get(i).getLocation(), Class.forName(assetsList.get(i).getType()))){
                    assetManager.load(assetsList.get(i).getLocation(), Class.forName(assetsList.get(i).getType()));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void loadStaticAssets(List<Asset> assetsList, boolean forceInmediateLoad){
        try {
            for(int i = 0; i < assetsList.size(); i++){
                if(!staticAssetsManager.isLoaded(assetsList.get(i).getLocation(), Class.forName(assetsList.get(i).getType()))){
                    staticAssetsManager.load(assetsList.get(i).getLocation(), Class.forName(assetsList.get(i).getType()));
                }
            }
            // With the flag set, the call blocks until every queued static asset has finished
            // loading.
            if( forceInmediateLoad ){
                staticAssetsManager.finishLoading();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void loadStaticAsset(String assetLocation, Class<?> type){
        // It queues the asset directly, with no check for whether it is already loaded.
        staticAssetsManager.load(assetLocation, type);
    }

    public void disposeAssets(){
        // clear unloads every asset in the clearable manager; static assets stay.
        assetManager.clear();
    }

    public void quittingGame(){
        if(assetManager != null) {
            assetManager.dispose();
        }

        if(staticAssetsManager != null){
            staticAssetsManager.dispose();
        }
    }

    /**
     * It returns false when the type name cannot be resolved.
     */
    public boolean isAssetLoaded(String location, String type){
        boolean result = false;

        try {
            result = assetManager.isLoaded(location, Class.forName(type)) || staticAssetsManager.isLoaded(location, Class.forName(type));
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }

        return result;
    }

    public float getProgress(){
        // A plain average that ignores asset counts: progress values of 0.5 and 1.0 give 0.75.
        return (assetManager.getProgress() + staticAssetsManager.getProgress())/2;
    }

    public float getStaticProgress(){
        return staticAssetsManager.getProgress();
    }

    public <T> T get (String filename, Class<T> type){
        // If both managers hold the same filename, the static copy is returned.
        if(staticAssetsManager.isLoaded(filename, type)){
            return staticAssetsManager.get(filename, type);
        }else{
            return assetManager.get(filename, type);
        }
    }

    /**
     * Each manager gets its own time slice, so one call can take about twice millis.
     */
    public void update(int millis) {
        assetManager.update(millis);
        staticAssetsManager.update(millis);


    }

    /**
     * Each manager gets one update step, and a manager is skipped once its progress reaches 1.
     */
    public void update(){
        if(assetManager.getProgress() < 1f){
            assetManager.update();
        }

        if(staticAssetsManager.getProgress() < 1f){
            staticAssetsManager.update();
        }
    }
}
